/* Stand-in for okhttputils' Callback (com.zhy.http.okhttp 2.6 style, not served by any registry):
 * parseNetworkResponse turns the reply into T off the main thread; onError / onResponse then run on
 * the main looper. id is the request's id (0 here). */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
