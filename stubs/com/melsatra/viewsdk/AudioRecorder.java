/* Stand-in for the intercom SDK's com.melsatra.viewsdk.AudioRecorder (not served by any
 * registry): the shared microphone recorder that hands GSM frames to its callbacks. The stand-in
 * records nothing, so no frame ever reaches a callback and there is no recording session. */
package com.melsatra.viewsdk;

import com.app.WebRtcApm_App;

import java.util.ArrayList;
import java.util.List;

public class AudioRecorder {

    public interface GsmCoderCallback {
        void audioRecord(byte[] data);
    }

    private static AudioRecorder sInstance;

    private final List<GsmCoderCallback> mCallbacks = new ArrayList<GsmCoderCallback>();
    private WebRtcApm_App mWebRtc;

    public static synchronized AudioRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    public void setWebRtc(WebRtcApm_App webRtc) {
        mWebRtc = webRtc;
    }

    /**
     * Returns 0: without a recording there is no audio session, and 0 lets the framework give a
     * player its own.
     */
    public int getSessionID() {
        return 0;
    }

    public synchronized void addCallback(GsmCoderCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void deleteCallback(GsmCoderCallback callback) {
        mCallbacks.remove(callback);
    }

    public synchronized void releaseAudioRecord() {
        mCallbacks.clear();
        mWebRtc = null;
    }
}
