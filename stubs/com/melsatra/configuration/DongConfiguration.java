/* Stand-in for the intercom SDK's com.melsatra.configuration.DongConfiguration (not served by any
 * registry): settings and state shared between the app and the SDK. */
package com.melsatra.configuration;

import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.jnisdk.InfoUser;

public class DongConfiguration {
    /** The account the platform authenticated (set by the app in onAuthenticate). */
    public static InfoUser mUserInfo;
    /** The door station being watched or calling. */
    public static DeviceInfo mDeviceInfo;
    /** true keeps the system echo canceller off. */
    public static boolean mStopAcousticEchoCanceler;
}
