/*
 * Runs one app-package download at a time for a bound client. The client adds a callback through
 * the binder, then calls start(). startDownload fetches the address held by MyApplication into the
 * external cache directory, and each event passes through report, which drops repeated
 * percentages. Success and failure both end in finishDownload, which clears the busy flag, tells
 * MyApplication the download is over and sends the "finish" marker.
 */
package com.jalsara.yezhu.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalsara.yezhu.Consts.OKHttpUpdateHttpService;
import com.jalsara.yezhu.activity.NotificationUpdateActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.ToastUtils;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;

/**
 * 下载新版本安装包的服务。绑定后 start() 开始下载到外部缓存目录，
 * 通过回调报告进度（Integer 0-100），结束时报告 "finish"，都在主线程。
 */
public class DownloadService extends Service {
    private static final String APK_NAME = "yezhu.apk";

    private DownloadBinder binder = new DownloadBinder();
    /**
     * Only one listener is held: a second addCallback replaces the first, and with none set,
     * progress and the end marker are dropped.
     */
    private NotificationUpdateActivity.ICallbackResult callback;
    private boolean downloading;
    /**
     * 下载结束（成功或失败）后为 true，服务可以停止
     */
    private boolean canceled;
    private int lastProgress = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        public void addCallback(NotificationUpdateActivity.ICallbackResult callback) {
            DownloadService.this.callback = callback;
        }

        public void start() {
            // A start while a download runs is ignored, so repeated taps do not open parallel
            // transfers into the same file.
            if (downloading) {
                return;
            }
            downloading = true;
            canceled = false;
            // Reset so the 0 reported by onStart reaches the callback even after a run that failed
            // at 0 percent.
            lastProgress = -1;
            startDownload();
        }

        public boolean isCanceled() {
            return canceled;
        }
    }

    private void startDownload() {
        String url = MyApplication.getInstance().getVersionsUrl();
        String path = getExternalCacheDir().getAbsolutePath();
        new OKHttpUpdateHttpService().download(url, path, APK_NAME, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                report(0);
            }

            @Override
            public void onProgress(float progress, long total) {
                // progress is a fraction, so 0.457 becomes 45 after truncation, and several
                // callbacks within the same percent collapse into one report.
                report((int) (progress * 100));
            }

            @Override
            public void onSuccess(File file) {
                report(100);
                finishDownload();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showToast("下载失败");
                finishDownload();
            }
        });
    }

    /**
     * 进度有变化才通知
     */
    private void report(int progress) {
        if (progress != lastProgress) {
            lastProgress = progress;
            if (callback != null) {
                callback.OnBackResult(progress);
            }
        }
    }

    private void finishDownload() {
        downloading = false;
        canceled = true;
        MyApplication.getInstance().setDownload(false);
        if (callback != null) {
            callback.OnBackResult("finish");
        }
    }
}
