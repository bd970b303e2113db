/* Stand-in for the EZVIZ open SDK entry point (com.videogo, not served by any registry): a camera
 * cloud stand-in. initLib makes the single instance, which keeps the app key and the access token
 * the app sets; createPlayer gives an EZPlayer for one device channel. Nothing is fetched. */
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean p2pEnabled = false;

    private final String appKey;
    private String accessToken;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    /** Null until initLib has run. */
    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static boolean initLib(Application application, String appKey) {
        instance = new EZOpenSDK(appKey);
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    String getAccessToken() {
        return accessToken;
    }

    boolean isP2PEnabled() {
        return p2pEnabled;
    }

    String getAppKey() {
        return appKey;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }
}
