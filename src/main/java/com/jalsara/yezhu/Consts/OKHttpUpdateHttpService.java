/*
 * Implements the update library's IUpdateHttpService with one shared OkHttpClient. asyncGet turns
 * the params into a query string and asyncPost turns them into a form body; both then go through
 * enqueue, which returns the whole body text or the error. download streams the response into a
 * file and reports start, progress, success or error through a main-looper Handler. While a
 * download runs, its Call sits in downloadCalls under the caller's url, so cancelDownload can find
 * and stop it with that same url.
 */
package com.jalsara.yezhu.Consts;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.NotificationUpdateActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.NotificationUtils;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新用的网络请求，基于 OkHttp。地址都先经过 MyUrlUtils.getFullURL，回调都在主线程。
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    /**
     * A single client serves every request here, so all calls share its connection pool and
     * dispatcher threads.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its onFailure and onResponse on dispatcher threads; posting through this
     * main-looper handler moves every caller callback onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 正在下载的请求，按传入的地址保存，用于取消
     */
    private Map<String, Call> downloadCalls = new HashMap<>();

    public OKHttpUpdateHttpService() {
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // The relative url is made absolute before parsing; addQueryParameter percent-encodes each
        // key and value.
        HttpUrl.Builder builder = HttpUrl.parse(MyUrlUtils.getFullURL(url)).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf sends a null value as the text "null", and numbers as their decimal
            // text.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Same conversion as asyncGet: each value becomes text with String.valueOf and is
            // form-encoded into the POST body.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(MyUrlUtils.getFullURL(url)).post(builder.build()).build();
        enqueue(request, callBack);
    }

    /**
     * Shared by asyncGet and asyncPost: runs the request asynchronously and ends in exactly one of
     * callBack.onSuccess with the full body text or callBack.onError with an IOException.
     */
    private void enqueue(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException such as "HTTP 404" and goes through
                    // the same onFailure path, so the caller sees it as onError. The response is
                    // closed here because its body is never read.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // string() reads the body fully and closes it on the worker thread; only the
                // finished text crosses to the main thread.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * 下载到 path/fileName，进度 0..1。同时记下地址，通知栏点开 NotificationUpdateActivity 查看进度
     */
    @Override
    public void download(final String url, String path, String fileName, final DownloadCallback callback) {
        MyApplication app = MyApplication.getInstance();
        app.setVersionsUrl(url);
        app.setDownload(true);
        // Notification id 1 on channel "update". The PendingIntent opens
        // NotificationUpdateActivity with no extras; only the url and flag stored on MyApplication
        // above are set alongside it.
        NotificationUtils.showOrdinaryNotification(app, "update", app.getString(R.string.app_name), "正在下载新版本",
                "正在下载新版本", R.mipmap.icon, 1, PendingIntent.getActivity(app, 0,
                        new Intent(app, NotificationUpdateActivity.class), PendingIntent.FLAG_IMMUTABLE));
        File dir = new File(path);
        // Creates path and any missing parent directories; an existing directory is left as it is.
        dir.mkdirs();
        final File file = new File(dir, fileName);
        // Posted before the request is enqueued, so onStart reaches the main thread ahead of any
        // progress or result posted later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request = new Request.Builder().url(MyUrlUtils.getFullURL(url)).get().build();
        Call call = client.newCall(request);
        // The map is locked because entries are added on this thread and removed on OkHttp's
        // callback threads. A second download of the same url replaces the earlier entry, so
        // cancelDownload then reaches only the newest call.
        synchronized (downloadCalls) {
            downloadCalls.put(url, call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                synchronized (downloadCalls) {
                    downloadCalls.remove(url);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed unread and then takes the network-failure path: the
                // url leaves downloadCalls and onError receives an IOException such as "HTTP 500".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length. In that case the total > 0
                // check below skips every progress report, and only onSuccess follows onStart.
                final long total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    // Copies the body in chunks of up to 8192 bytes and posts the fraction written
                    // after each chunk. For example, 250000 of 1000000 bytes gives 0.25, with
                    // total passed along.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            final float progress = sum * 1f / total;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    out.close();
                    in.close();
                    onFailure(call, e);
                    return;
                }
                out.close();
                in.close();
                // The entry is removed only after the file is flushed and closed, so
                // cancelDownload can still reach the call until then.
                synchronized (downloadCalls) {
                    downloadCalls.remove(url);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        Call call;
        synchronized (downloadCalls) {
            call = downloadCalls.remove(url);
        }
        if (call != null) {
            call.cancel();
        }
    }
}
