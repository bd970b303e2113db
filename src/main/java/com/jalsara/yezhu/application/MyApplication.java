/*
 * Sets up process-wide state when the app starts. onCreate first stores this object in static
 * fields, then registers an activity lifecycle observer, then starts the toast and sound helpers,
 * the camera library, DongSDK, push, and finally the update checker. Static getters and setters
 * let any caller read or replace the current login and house records without holding a reference
 * to the application. isBackground and isForeground read a flag that the nested observer changes
 * as activities start and stop.
 */
package com.jalsara.yezhu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.Consts.OKHttpUpdateHttpService;
import com.jalsara.yezhu.bean.LoginInfo;
import com.jalsara.yezhu.utils.SoundPoolUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.melsatra.dongsdk.DongSDK;
import com.gViewerX.util.LogUtils;
import com.videogo.openapi.EZOpenSDK;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

/**
 * Application全局类
 * 1.全局处理对应的事件
 * 2.提供全局进行初始化
 * 3.提供全局对象的单例模式
 */
public class MyApplication extends Application {

    /**
     * Created and registered in onCreate. isBackground and isForeground dereference it, so they
     * depend on onCreate having run.
     */
    private ActivityLifecycleObserver mActivityLifecycle;
    public static boolean isNotificationShow = true;
    public static boolean isShowDown = true;
    /**
     * instance and appContext are set at the top of onCreate, before any library setup. Code run
     * during that setup can already reach them through getInstance and getAppContext.
     */
    private static MyApplication instance;
    private static Context appContext;
    /**
     * onCreate seeds this with an empty LoginInfo, so getLoginInfo returns an object rather than
     * null until setLoginInfo replaces it.
     */
    private static LoginInfo loginInfo;
    /**
     * Has no default. getHouseInfo returns null until setHouseInfo is called.
     */
    private static LoginInfo.HouseInfoBean houseInfo;

    private class HouseInfo extends LoginInfo.HouseInfoBean{

    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Application
        instance = this;
        appContext = this;
        mActivityLifecycle = new ActivityLifecycleObserver();
        registerActivityLifecycleCallbacks(mActivityLifecycle);
        MultiDex.install(this);
        // The toast helper is initialized before initUpdate runs, so the update failure listener's
        // toast call finds it ready.
        ToastUtils.init();
        SoundPoolUtils.init();
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(this, "YOUR_EZOPENSDK_APP_KEY");//摄像头
        //初始化个人信息实体类
        loginInfo = new LoginInfo();
        // The result is only written to the log. Startup continues whatever value comes back.
        int result = DongSDK.initDongSDK(this);
        LogUtils.i("GViewerXApplication.clazz--->>>onCreate initDongSDK result:" + result);
        // 调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initUpdate();
    }

    /**
     * app更新初始化
     */
    private void initUpdate() {
        XUpdate.get()
                .debug(true)//设置是否显示调试信息
                .isWifiOnly(false)//设置是否只在wifi下检查版本更新
                .isGet(true)//设置使用get请求检查版本
                .isAutoMode(false)//设置非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {  //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        error.printStackTrace();
                        // Every failure's stack trace is printed. Code 2004 is kept out of the
                        // toast, and any other code shows the error text to the user.
                        if (error.getCode() != 2004) {          //对不同错误进行处理
                            ToastUtils.showToast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(false)                             //设置是否支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())     //实现网络请求功能
                .init(this);                                       //初始化
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo loginInfo) {
        MyApplication.loginInfo = loginInfo;

    }

    public static LoginInfo.HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public static void setHouseInfo(LoginInfo.HouseInfoBean houseInfo) {
        MyApplication.houseInfo = houseInfo;
    }

    public boolean isBackground() {
        return mActivityLifecycle.isBackground();
    }

    public boolean isForeground() {
        return mActivityLifecycle.isForeground();
    }

    /**
     * Keeps one background flag for the whole app. Starting or resuming any activity clears the
     * flag, and only stopping the activity seen last sets it. Example: when A opens B, B starts
     * and resumes before A stops, so on A's stop mCurrentActivity is B and the flag stays false.
     * Pressing Home then stops B, which is current, so the flag becomes true.
     */
    private static class ActivityLifecycleObserver implements ActivityLifecycleCallbacks {
        private boolean isBackground = false;
        private Activity mCurrentActivity;

        public boolean isBackground() {
            return isBackground;
        }

        public boolean isForeground() {
            return !isBackground;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mCurrentActivity = activity;
            isBackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
            isBackground = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Comparing by identity means a stop of an activity that is already covered by another
            // does not mark the app as backgrounded.
            if (activity == mCurrentActivity) {
                isBackground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * These two are plain instance fields with no link to the XUpdate setup above. They hold
     * whatever setDownload and setVersionsUrl last stored.
     */
    public boolean isDownload;
    public String versionsUrl;

    public String getVersionsUrl() {
        return versionsUrl;
    }

    public void setVersionsUrl(String versionsUrl) {
        this.versionsUrl = versionsUrl;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
