/* Stand-in for the intercom device library's com.gViewerX.util.AVIContainer (not served by any
 * registry): the AVI file a device recording is written to. The stand-in writes no media, so no
 * file is ever opened; closeAVI closes one if a stream was handed to it. */
package com.gViewerX.util;

import java.io.IOException;
import java.io.OutputStream;

public class AVIContainer {
    private OutputStream mOut;

    public void closeAVI() {
        if (mOut == null) {
            return;
        }
        try {
            mOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOut = null;
    }
}
