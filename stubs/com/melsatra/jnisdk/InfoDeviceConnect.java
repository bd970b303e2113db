/* Stand-in for the intercom SDK's com.melsatra.jnisdk.InfoDeviceConnect (native SDK, not served by
 * any registry): one end of a device connection (the door station or the phone), reported by
 * onConnectInfo. */
package com.melsatra.jnisdk;

public class InfoDeviceConnect {
    public String name;

    public InfoDeviceConnect(String name) {
        this.name = name;
    }
}
