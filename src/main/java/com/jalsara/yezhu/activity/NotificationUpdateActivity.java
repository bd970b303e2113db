/*
 * Shows download progress by starting and binding DownloadService while the application reports a
 * download in progress. Once bound, it registers a callback and tells the binder to start; the
 * callback receives either an Integer percent, written to the progress bar and, through mHandler,
 * to the text label, or the string finish, which closes the screen. The back key is swallowed, and
 * on destroy the activity unbinds and stops the service if the binder reports cancellation.
 */
package com.jalsara.yezhu.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.receiver.DownloadService;

public class NotificationUpdateActivity extends BaseActivity {
    /**
     * True until the first onStop; afterwards onResume and onNewIntent no longer start or bind the
     * service.
     */
    private boolean isDestroy = true;
    private DownloadService.DownloadBinder binder;
    private boolean isBinded;
    private MyApplication app;
    private ProgressBar mProgressBar;
    private TextView tv_progress;

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callback is added before start so that progress reported after start can reach
            // this screen.
            binder = (DownloadService.DownloadBinder) service;
            isBinded = true;
            binder.addCallback(callback);
            binder.start();
        }
    };
    private ICallbackResult callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object result) {
            if ("finish".equals(result)) {
                finish();
            } else {
                // Any result other than finish is cast to Integer, so the binder must send only
                // those two kinds of value; a value of 42 sets the bar and the label to 当前进度42%.
                int value = ((Integer) result).intValue();
                mProgressBar.setProgress(value);
                mHandler.sendEmptyMessage(value);
            }
        }
    };
    /**
     * Created without an explicit Looper, so handleMessage runs on the thread that built the
     * activity; the percent travels as msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_progress.setText("当前进度" + msg.what + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_noification);
        showSuccessView(0);
        app = (MyApplication) getApplication();
        tv_progress = (TextView) findViewById(R.id.currentPos);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isDestroy && app.isDownload()) {
            Intent intent = new Intent(this, DownloadService.class);
            // 如果服务还没有启动的话可以先启动下这个服务
            startService(intent);
            bindService(intent, conn, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isDestroy && app.isDownload()) {

            Intent newIntent = new Intent(this, DownloadService.class);
            // 如果服务还没有启动的话可以先启动下这个服务
            startService(newIntent);
            bindService(newIntent, conn, BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isDestroy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isBinded turns true only in onServiceConnected, so unbinding is skipped when no
        // connection was established.
        if (isBinded) {
            // Detach our existing connection.
            unbindService(conn);
        }
        if (null != binder && binder.isCanceled()) {
            stopService(new Intent(NotificationUpdateActivity.this, DownloadService.class));
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so it does not close this screen; other keys
            // return false without reaching the superclass.
            return true;
        } else {
            return false;
        }
    }

    public interface ICallbackResult {
        /**
         * 下载的回调接口
         */
        void OnBackResult(Object result);
    }
}
