/* Stand-in for the intercom SDK's com.melsatra.dongsdk.DongSDK (native SDK, not served by any
 * registry): starting and restarting the SDK. The stand-in platform itself is DongSDKProxy. */
package com.melsatra.dongsdk;

import android.content.Context;

import com.melsatra.viewsdk.SDOperation;

public class DongSDK {

    /**
     * Starts the SDK: snapshots and recordings go under the app's own folders. Returns 0.
     */
    public static int initDongSDK(Context context) {
        SDOperation.init(context);
        return 0;
    }

    /**
     * Restarts the account part after a user error: it must be initialised again with
     * DongSDKProxy.initDongAccount, which authenticates the kept login once more.
     */
    public static int reInitDongSDK() {
        DongSDKProxy.resetAccount();
        return 0;
    }
}
