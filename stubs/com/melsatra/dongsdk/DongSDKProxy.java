/* Stand-in for the intercom SDK's com.melsatra.dongsdk.DongSDKProxy (native SDK and cloud
 * platform, not served by any registry): a plain in-memory intercom platform. It keeps the phone's
 * login, lists the estate's door stations for a logged-in account, drives the project's
 * DongDeviceBase for the station being watched, and calls the registered callbacks on the main
 * looper as the platform and a door station would. ringFromStation makes a station call the
 * account. */
package com.melsatra.dongsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.melsatra.dongsdk.AbstractDongCallbackProxy.DongAccountCallbackImp;
import com.melsatra.dongsdk.AbstractDongCallbackProxy.DongDeviceCallbackImp;
import com.melsatra.dongsdk.AbstractDongCallbackProxy.DongDeviceSettingCallbackImp;
import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.viewsdk.SDOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DongSDKProxy {
    /** alarmTye of a visitor calling from a door station. */
    private static final int ALARM_CALL = 8;

    /** The estate's door stations, which the platform lists for every account. */
    private static final DeviceInfo[] PLATFORM_DEVICES = {
            new DeviceInfo(100001, "1栋1单元门口机", true),
            new DeviceInfo(100002, "2栋1单元门口机", true),
            new DeviceInfo(100003, "小区东门门口机", false),
    };

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final IMobUser sMobUser = new IMobUser();
    private static final ArrayList<DeviceInfo> sDeviceCache = new ArrayList<DeviceInfo>();

    private static boolean sAccountInit;
    private static boolean sDeviceInit;
    private static boolean sDeviceSettingInit;
    private static final ArrayList<DongAccountCallbackImp> sAccountCallbacks = new ArrayList<DongAccountCallbackImp>();
    private static final ArrayList<DongAccountCallbackImp> sAccountLanCallbacks = new ArrayList<DongAccountCallbackImp>();
    private static final ArrayList<DongDeviceCallbackImp> sDeviceCallbacks = new ArrayList<DongDeviceCallbackImp>();
    private static final ArrayList<DongDeviceSettingCallbackImp> sDeviceSettingCallbacks = new ArrayList<DongDeviceSettingCallbackImp>();

    /** Push channel for calls while the app is away (type 7 = JPush); the stand-in only keeps it. */
    private static boolean sPushOn;
    private static int sPushType;
    private static String sPushToken;

    /** Stream settings of the station being watched; the stand-in stations keep the defaults. */
    private static int sAudioQuality = 0;
    private static int sBCHS = 0;
    private static int sQuality = 0;

    /** The session with the station being watched, or null. */
    private static DongDeviceBase sDeviceBase;

    /** Hands the events of sDeviceBase (already on the main looper) to the device callbacks. */
    private static final DongCallback.DongDeviceCallback sDeviceSink = new DongCallback.DongDeviceCallback() {
        @Override
        public int onConnect(int nType) {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onConnect(nType);
            }
            return 0;
        }

        @Override
        public int onAuthenticate(int nType) {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onAuthenticate(nType);
            }
            return 0;
        }

        @Override
        public int onVideoSucc() {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onVideoSucc();
            }
            return 0;
        }

        @Override
        public int onViewError(int nErrNo) {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onViewError(nErrNo);
            }
            return 0;
        }

        @Override
        public int onTrafficStatistics(float up, float down) {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onTrafficStatistics(up, down);
            }
            return 0;
        }

        @Override
        public int onPlayError(int nReason, String sUserName) {
            for (DongDeviceCallbackImp callback : new ArrayList<DongDeviceCallbackImp>(sDeviceCallbacks)) {
                callback.onPlayError(nReason, sUserName);
            }
            return 0;
        }
    };

    // ---------------------------------------------------------------- account

    public static boolean initCompleteDongAccount() {
        return sAccountInit;
    }

    /**
     * Starts the account part with its first callback. If a login is kept, the platform
     * authenticates it again.
     */
    public static int initDongAccount(DongAccountCallbackImp callback) {
        sAccountInit = true;
        registerAccountCallback(callback);
        if (sMobUser.getUserInfo() != null) {
            postAuthenticate();
        }
        return 0;
    }

    /** Called by DongSDK.reInitDongSDK. */
    static void resetAccount() {
        sAccountInit = false;
        sAccountCallbacks.clear();
    }

    public static int registerAccountCallback(DongAccountCallbackImp callback) {
        if (!sAccountCallbacks.contains(callback)) {
            sAccountCallbacks.add(callback);
        }
        return 0;
    }

    public static int unRegisterAccountCallback(DongAccountCallbackImp callback) {
        sAccountCallbacks.remove(callback);
        return 0;
    }

    /**
     * The LAN search for stations is never started (the app has no call for it), so it is never
     * complete.
     */
    public static boolean initCompleteDongAccountLan() {
        return false;
    }

    public static int registerAccountLanCallback(DongAccountCallbackImp callback) {
        if (!sAccountLanCallbacks.contains(callback)) {
            sAccountLanCallbacks.add(callback);
        }
        return 0;
    }

    public static int unRegisterAccountLanCallback(DongAccountCallbackImp callback) {
        sAccountLanCallbacks.remove(callback);
        return 0;
    }

    /**
     * Logs the phone in to the platform. Once the account part is started, the account callbacks
     * get onAuthenticate.
     */
    public static int login(String userName, String password) {
        sMobUser.login(userName);
        if (sAccountInit) {
            postAuthenticate();
        }
        return 0;
    }

    public static int loginOut() {
        sMobUser.logout();
        sDeviceCache.clear();
        return 0;
    }

    private static void postAuthenticate() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                InfoUser user = sMobUser.getUserInfo();
                if (user == null) {
                    return;
                }
                for (DongAccountCallbackImp callback : new ArrayList<DongAccountCallbackImp>(sAccountCallbacks)) {
                    callback.onAuthenticate(user);
                }
            }
        });
    }

    public static int requestSetPushInfo(int onOff, int type, String token) {
        sPushOn = onOff == 1;
        sPushType = type;
        sPushToken = token;
        return 0;
    }

    /**
     * Fetches the account's door stations into the cache. Returns -1 when logged out.
     */
    public static int requestGetDeviceListFromPlatform() {
        if (sMobUser.getUserInfo() == null) {
            return -1;
        }
        sDeviceCache.clear();
        for (DeviceInfo device : PLATFORM_DEVICES) {
            sDeviceCache.add(new DeviceInfo(device.dwDeviceID, device.deviceName, device.isOnline));
        }
        return 0;
    }

    public static ArrayList<DeviceInfo> requestGetDeviceListFromCache() {
        return new ArrayList<DeviceInfo>(sDeviceCache);
    }

    /**
     * Makes the door station dwDeviceID call the logged-in account, as a visitor pressing its call
     * button would: the account callbacks get onCall with the station (alarmTye 8) on the main
     * looper. Returns false when logged out or when the station is unknown or offline.
     */
    public static boolean ringFromStation(int dwDeviceID) {
        if (sMobUser.getUserInfo() == null) {
            return false;
        }
        for (DeviceInfo device : PLATFORM_DEVICES) {
            if (device.dwDeviceID == dwDeviceID && device.isOnline) {
                final ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
                DeviceInfo call = new DeviceInfo(device.dwDeviceID, device.deviceName, true);
                call.alarmTye = ALARM_CALL;
                call.msg = "访客呼叫";
                list.add(call);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DongAccountCallbackImp callback : new ArrayList<DongAccountCallbackImp>(sAccountCallbacks)) {
                            callback.onCall(list);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- device

    public static boolean initCompleteDongDevice() {
        return sDeviceInit;
    }

    public static int initDongDevice(DongDeviceCallbackImp callback) {
        sDeviceInit = true;
        registerDongDeviceCallback(callback);
        return 0;
    }

    public static int registerDongDeviceCallback(DongDeviceCallbackImp callback) {
        if (!sDeviceCallbacks.contains(callback)) {
            sDeviceCallbacks.add(callback);
        }
        return 0;
    }

    public static int unRegisterDongDeviceCallback(DongDeviceCallbackImp callback) {
        sDeviceCallbacks.remove(callback);
        return 0;
    }

    public static boolean initCompleteDongDeviceSetting() {
        return sDeviceSettingInit;
    }

    public static int initDongDeviceSetting(DongDeviceSettingCallbackImp callback) {
        sDeviceSettingInit = true;
        registerDongDeviceSettingCallback(callback);
        return 0;
    }

    public static int registerDongDeviceSettingCallback(DongDeviceSettingCallbackImp callback) {
        if (!sDeviceSettingCallbacks.contains(callback)) {
            sDeviceSettingCallbacks.add(callback);
        }
        return 0;
    }

    public static int unRegisterDongDeviceSettingCallback(DongDeviceSettingCallbackImp callback) {
        sDeviceSettingCallbacks.remove(callback);
        return 0;
    }

    /**
     * Opens a session with the station and shows it on surfaceView: the device callbacks get
     * onConnect and onAuthenticate; video starts with requestRealtimePlay(2).
     */
    public static int requestStartPlayDevice(Context context, SurfaceView surfaceView, DeviceInfo deviceInfo, boolean modeSwitch) {
        if (sDeviceBase == null) {
            sDeviceBase = new DongDeviceBase(sMobUser, sDeviceSink);
        } else {
            sDeviceBase.setSink(sDeviceSink);
        }
        sDeviceBase.initDeviceConfig(context, surfaceView, deviceInfo, modeSwitch);
        return sDeviceBase.viewCamera(deviceInfo.dwDeviceID, modeSwitch ? 1 : 0);
    }

    /**
     * Opens a stream of the session: 1 = sound from the station, 2 = video, 4 = the microphone.
     */
    public static int requestRealtimePlay(int type) {
        if (sDeviceBase == null) {
            return -1;
        }
        return sDeviceBase.mIMobView.realtimePlay(type);
    }

    public static int requestStop(int type) {
        if (sDeviceBase == null) {
            return -1;
        }
        return sDeviceBase.mIMobView.stop(type);
    }

    /** Ends the session with the station. */
    public static int requestStopDeice() {
        if (sDeviceBase == null) {
            return -1;
        }
        sDeviceBase.stopDevice();
        sDeviceBase.releaseTheEchoCancellation();
        sDeviceBase.destroy();
        sDeviceBase = null;
        return 0;
    }

    public static int requestOpenPhoneSound() {
        if (sDeviceBase == null) {
            return -1;
        }
        sDeviceBase.openPhoneSound();
        return 0;
    }

    public static int requestClosePhoneSound() {
        if (sDeviceBase == null) {
            return -1;
        }
        sDeviceBase.closePhoneSound();
        return 0;
    }

    public static int requestOpenPhoneMic() {
        if (sDeviceBase == null) {
            return -1;
        }
        sDeviceBase.openPhoneMic();
        return 0;
    }

    public static int requestClosePhoneMic() {
        if (sDeviceBase == null) {
            return -1;
        }
        sDeviceBase.closePhoneMic();
        return 0;
    }

    /**
     * Saves the current picture of the session as a JPEG in the folder named folderName.
     * Returns -1 when there is no session or no picture yet.
     */
    public static int requestTakePicture(String folderName, DeviceInfo deviceInfo) {
        if (sDeviceBase == null) {
            return -1;
        }
        Bitmap bitmap = sDeviceBase.getBitmap(false);
        if (bitmap == null) {
            return -1;
        }
        try {
            File dir = SDOperation.recordAccess(folderName);
            if (dir == null) {
                return -1;
            }
            File file = new File(dir, deviceInfo.dwDeviceID + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Opens the door of the station being watched; the setting callbacks get onOpenDoor(0).
     */
    public static int requestDOControl() {
        if (sDeviceBase == null) {
            return -1;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DongDeviceSettingCallbackImp callback : new ArrayList<DongDeviceSettingCallbackImp>(sDeviceSettingCallbacks)) {
                    callback.onOpenDoor(0);
                }
            }
        });
        return 0;
    }

    public static int requestGetAudioQuality() {
        return sDeviceBase == null ? -1 : sAudioQuality;
    }

    public static int requestGetBCHS() {
        return sDeviceBase == null ? -1 : sBCHS;
    }

    public static int requestGetQuality() {
        return sDeviceBase == null ? -1 : sQuality;
    }
}
