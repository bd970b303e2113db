/* Stand-in for ImageSelector's VersionUtils (com.donkingliang.imageselector, not served by any
 * registry): whether the device runs Android Q (API 29) or later. */
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
