/* Stand-in for XUpdate's global entry (com.xuexiang.xupdate, not served by any registry): the fluent
 * configuration (common request params, GET or POST, Wi-Fi only, auto mode, failure listener, the
 * app's IUpdateHttpService) kept once for the app, and newBuild(context) to check one update URL
 * (see UpdateManager). Silent install needs system rights, so supportSilentInstall is only kept:
 * installs always go through the system installer. */
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.HashMap;
import java.util.Map;

public class XUpdate {
    private static final String TAG = "XUpdate";
    private static XUpdate instance;

    Application context;
    boolean debug = false;
    boolean wifiOnly = true;
    boolean get = false;
    boolean autoMode = false;
    boolean silentInstall = false;
    final Map<String, Object> params = new HashMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        if (instance == null) {
            instance = new XUpdate();
        }
        return instance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /** A common parameter sent with every version check. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        this.context = application;
        log("init: get=" + get + ", wifiOnly=" + wifiOnly + ", autoMode=" + autoMode
                + ", silentInstall=" + silentInstall + ", params=" + params);
    }

    void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    void fail(UpdateError error) {
        log("failure: " + error);
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
