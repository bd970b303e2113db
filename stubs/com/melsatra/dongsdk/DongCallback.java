/* Stand-in for the intercom SDK's com.melsatra.dongsdk.DongCallback (not served by any registry):
 * the listener DongDeviceBase reports device events to, on the main looper. */
package com.melsatra.dongsdk;

public class DongCallback {

    public interface DongDeviceCallback {
        int onConnect(int nType);

        int onAuthenticate(int nType);

        int onVideoSucc();

        int onViewError(int nErrNo);

        int onTrafficStatistics(float up, float down);

        int onPlayError(int nReason, String sUserName);
    }
}
