/* Stand-in for the intercom SDK's com.melsatra.dongsdk.AbstractDongCallbackProxy (not served by
 * any registry): the callback classes the app extends and registers with DongSDKProxy. Each method
 * is called on the main looper; the default bodies do nothing and return 0. */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

public abstract class AbstractDongCallbackProxy {

    /** Account events: the platform authenticated the login, refused it, or a station calls. */
    public static class DongAccountCallbackImp {
        public int onAuthenticate(InfoUser tInfo) {
            return 0;
        }

        public int onUserError(int nErrNo) {
            return 0;
        }

        public int onCall(ArrayList<DeviceInfo> list) {
            return 0;
        }
    }

    /** Events of the door station being watched. */
    public static class DongDeviceCallbackImp implements DongCallback.DongDeviceCallback {
        @Override
        public int onConnect(int nType) {
            return 0;
        }

        @Override
        public int onAuthenticate(int nType) {
            return 0;
        }

        @Override
        public int onVideoSucc() {
            return 0;
        }

        @Override
        public int onViewError(int nErrNo) {
            return 0;
        }

        @Override
        public int onTrafficStatistics(float up, float down) {
            return 0;
        }

        @Override
        public int onPlayError(int nReason, String sUserName) {
            return 0;
        }
    }

    /** Results of commands sent to the door station. */
    public static class DongDeviceSettingCallbackImp {
        public int onOpenDoor(int dwResult) {
            return 0;
        }
    }
}
