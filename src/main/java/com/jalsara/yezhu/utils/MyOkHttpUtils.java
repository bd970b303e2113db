/*
 * Sends GET and form POST requests asynchronously through one shared OkHttpClient, so all calls
 * reuse its connection pool and threads. Each method builds a Request and enqueues it, and the
 * result reaches the caller's Callback.
 */
package com.jalsara.yezhu.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求封装，全局只有一个 OkHttpClient。回调在 OkHttp 的线程里执行，改界面需要自己切到主线程
 */
public class MyOkHttpUtils {
    private static MyOkHttpUtils instance;
    private OkHttpClient client;

    private MyOkHttpUtils() {
        client = new OkHttpClient();
    }

    /**
     * synchronized keeps two threads from each creating a client on the first call.
     */
    public static synchronized MyOkHttpUtils get() {
        if (instance == null) {
            instance = new MyOkHttpUtils();
        }
        return instance;
    }

    /**
     * 异步 GET，参数拼在地址后面
     */
    public void requestGet(String url, Map<String, String> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes names and values, so callers pass them raw.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 异步表单 POST
     */
    public void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than reaching FormBody as null.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
