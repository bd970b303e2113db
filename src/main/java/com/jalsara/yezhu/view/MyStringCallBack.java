/*
 * Extends OkHttpUtils' StringCallback so that the body string passes through DecodeUtils.decode
 * before it reaches onResponse, and both the error and success paths log the request id.
 */
package com.jalsara.yezhu.view;

import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上传等请求的字符串回调：交给 onResponse 的是还原过非ASCII转义的返回内容。
 * 子类覆写时先调 super。
 */
public class MyStringCallBack extends StringCallback {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // string() consumes the response body, so nothing can read the body again after this call.
        return DecodeUtils.decode(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.i("request " + id + " error: " + e);
    }

    @Override
    public void onResponse(String response, int id) {
        // Subclasses that call super keep this log line of the decoded reply.
        LogUtils.i("request " + id + " response: " + response);
    }
}
