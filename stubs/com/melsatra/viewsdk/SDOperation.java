/* Stand-in for the intercom SDK's com.melsatra.viewsdk.SDOperation (not served by any registry):
 * finds the folder where recordings and snapshots of a device are kept. The folder is made under
 * the app's external cache dir, or its files dir when there is no external storage. */
package com.melsatra.viewsdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class SDOperation {
    private static Context sContext;

    /**
     * Called by DongSDK.initDongSDK with the application context.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the folder named name, made if needed, or null when the SDK has no context yet.
     * Throws when the folder cannot be made.
     */
    public static File recordAccess(String name) throws IOException {
        if (sContext == null) {
            return null;
        }
        File root = sContext.getExternalCacheDir();
        if (root == null) {
            root = sContext.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return dir;
    }
}
