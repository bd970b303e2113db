/* Stand-in for the intercom SDK's com.melsatra.viewsdk.DealWithAudio (not served by any
 * registry): the system echo canceller bound to the recorder's audio session. The stand-in has no
 * echo canceller, so isDeviceSupportAEC is false and DongDeviceBase does not use one. */
package com.melsatra.viewsdk;

public class DealWithAudio {
    private int mSessionId = -1;

    public static boolean isDeviceSupportAEC() {
        return false;
    }

    public void initAEC(int sessionId) {
        mSessionId = sessionId;
    }

    public void release() {
        mSessionId = -1;
    }
}
