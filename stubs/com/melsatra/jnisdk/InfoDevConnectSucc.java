/* Stand-in for the intercom SDK's com.melsatra.jnisdk.InfoDevConnectSucc (native SDK, not served
 * by any registry): what onConnect reports about a connected door station. */
package com.melsatra.jnisdk;

public class InfoDevConnectSucc {
    public int dwDeviceID;

    public InfoDevConnectSucc(int dwDeviceID) {
        this.dwDeviceID = dwDeviceID;
    }
}
