/* Stand-in for the EZVIZ player (com.videogo, not served by any registry): a camera cloud stand-in
 * that draws nothing on the surface. Like the real player it reports through the Handler the app
 * sets: a start posts MSG_REALPLAY_PLAY_SUCCESS / MSG_REMOTEPLAYBACK_PLAY_SUCCESS, or the matching
 * _FAIL message with an ERROR_* code in arg1 and its text in obj when no access token was set (the
 * cloud would refuse the stream) or a playback range is empty. */
package com.videogo.openapi;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;

    public static final int ERROR_NO_ACCESS_TOKEN = 400001;
    public static final int ERROR_BAD_TIME_RANGE = 400002;
    public static final int ERROR_RELEASED = 400003;

    private static final String TAG = "EZPlayer";

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private String verifyCode;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean realPlaying = false;
    private boolean playingBack = false;
    private boolean released = false;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /**
     * This stub only notes in the startRealPlay log line whether a code was set and never uses it.
     * The EZVIZ player uses the verify code to decrypt a device's encrypted video, so a wrong or
     * missing code cannot make a start fail here.
     */
    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Null detaches the surface. */
    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public boolean startRealPlay() {
        int error = checkStart();
        if (error != 0) {
            post(MSG_REALPLAY_PLAY_FAIL, error);
            return false;
        }
        realPlaying = true;
        Log.i(TAG, "live view of " + deviceSerial + "/" + cameraNo + " for app " + sdk.getAppKey()
                + (sdk.isP2PEnabled() ? " (p2p)" : "") + (verifyCode != null ? ", verify code set" : ""));
        post(MSG_REALPLAY_PLAY_SUCCESS, 0);
        return true;
    }

    public boolean stopRealPlay() {
        boolean was = realPlaying;
        realPlaying = false;
        return was;
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        int error = checkStart();
        if (error == 0 && (startTime == null || stopTime == null || !startTime.before(stopTime))) {
            error = ERROR_BAD_TIME_RANGE;
        }
        if (error != 0) {
            post(MSG_REMOTEPLAYBACK_PLAY_FAIL, error);
            return false;
        }
        playingBack = true;
        Log.i(TAG, "playback of " + deviceSerial + "/" + cameraNo + " from " + startTime.getTime() + " to " + stopTime.getTime());
        post(MSG_REMOTEPLAYBACK_PLAY_SUCCESS, 0);
        return true;
    }

    public boolean stopPlayback() {
        boolean was = playingBack;
        playingBack = false;
        return was;
    }

    public boolean release() {
        realPlaying = false;
        playingBack = false;
        released = true;
        handler = null;
        surfaceHolder = null;
        return true;
    }

    private int checkStart() {
        if (released) {
            return ERROR_RELEASED;
        }
        if (TextUtils.isEmpty(sdk.getAccessToken())) {
            return ERROR_NO_ACCESS_TOKEN;
        }
        return 0;
    }

    private void post(int what, int error) {
        if (handler == null) {
            return;
        }
        String text;
        switch (error) {
            case ERROR_NO_ACCESS_TOKEN:
                text = "no access token";
                break;
            case ERROR_BAD_TIME_RANGE:
                text = "empty playback range";
                break;
            case ERROR_RELEASED:
                text = "player released";
                break;
            default:
                text = null;
                break;
        }
        handler.obtainMessage(what, error, 0, text).sendToTarget();
    }
}
