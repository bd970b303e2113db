/* Stand-in for the intercom SDK's com.melsatra.viewsdk.H264Test (not served by any registry): the
 * H.264 decoder that draws a station's video on a SurfaceHolder. It decodes and draws nothing; it
 * counts the frames it is given while running and, once a frame has come, reports a small stream
 * size and gives a black picture of that size as the snapshot. */
package com.melsatra.viewsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.melsatra.jnisdk.InfoMediaData;

public class H264Test {
    private static final int FRAME_WIDTH = 160;
    private static final int FRAME_HEIGHT = 120;

    private boolean mRunning;
    private int mFrames;

    public H264Test(SurfaceHolder holder, boolean modeSwitch) {
    }

    public void startRun() {
        mRunning = true;
    }

    public void stopRun() {
        mRunning = false;
    }

    public void updateImageVideo(InfoMediaData data, String devName, int width, int height) {
        if (mRunning && data.pRawData != null) {
            mFrames++;
        }
    }

    public Bitmap getPicture() {
        if (mFrames == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    public int getAVIWidth() {
        return mFrames == 0 ? 0 : FRAME_WIDTH;
    }

    public int getAVIHeight() {
        return mFrames == 0 ? 0 : FRAME_HEIGHT;
    }
}
