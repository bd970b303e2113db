/* Stand-in for the EZVIZ SDK's ConnectionDetector (com.ezviz, not served by any registry): asks the
 * ConnectivityManager whether a network is connected. */
package com.ezviz.sdk.configwifi.ap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
