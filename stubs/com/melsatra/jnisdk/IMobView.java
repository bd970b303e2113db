/* Stand-in for the intercom SDK's com.melsatra.jnisdk.IMobView (native SDK, not served by any
 * registry): a view of one door station. It answers as a station would, on the calling thread
 * (DongDeviceBase hands the events on to the main looper): viewCamera connects and authenticates
 * the phone's session, and opening a stream sends its first frame. The frames carry no picture or
 * sound; after each play request the view reports the bytes sent and received. Stream types:
 * 1 = sound from the station, 2 = video, 4 = the phone's microphone. */
package com.melsatra.jnisdk;

public class IMobView {
    public static final int STREAM_SOUND = 1;
    public static final int STREAM_VIDEO = 2;
    public static final int STREAM_MIC = 4;

    /** One GSM frame is 33 bytes. */
    private static final int GSM_FRAME_BYTES = 33;
    private static final int VIDEO_FRAME_BYTES = 1024;

    private IMobUser mUser;
    private MobClientSink.IMobViewSink mSink;
    private boolean mAuthenticated;
    private int mStreams;
    private long mSentBytes;
    private long mReceivedBytes;

    public IMobView(IMobUser user, MobClientSink.IMobViewSink sink) {
        mUser = user;
        mSink = sink;
    }

    public void setSink(MobClientSink.IMobViewSink sink) {
        mSink = sink;
    }

    /**
     * Connects to the station camera and authenticates. Returns 0, or -1 when the session is not
     * logged in (the station then reports an authentication error).
     */
    public int viewCamera(int camera, int mode) {
        mStreams = 0;
        InfoUser user = mUser.getUserInfo();
        mSink.onConnectInfo(this, new InfoDeviceConnect(String.valueOf(camera)),
                new InfoDeviceConnect(user == null ? "" : user.userName));
        mSink.onConnect(this, 0, new InfoDevConnectSucc(camera));
        mAuthenticated = user != null;
        mSink.onAuthenticate(this, mAuthenticated ? 0 : 1);
        return mAuthenticated ? 0 : -1;
    }

    public int realtimePlay(int type) {
        if (!mAuthenticated) {
            return -1;
        }
        int opened = type & ~mStreams;
        mStreams |= type;
        if ((opened & STREAM_VIDEO) != 0) {
            mReceivedBytes += VIDEO_FRAME_BYTES;
            mSink.onVideoData(this, new InfoMediaData(new byte[VIDEO_FRAME_BYTES]));
        }
        if ((opened & STREAM_SOUND) != 0) {
            mReceivedBytes += GSM_FRAME_BYTES;
            mSink.onAudioData(this, new InfoMediaData(new byte[GSM_FRAME_BYTES]));
        }
        mSink.onTrafficStatistics(this, mSentBytes, mReceivedBytes);
        return 0;
    }

    public int stop(int type) {
        mStreams &= ~type;
        return 0;
    }

    /**
     * Sends microphone audio to the station; it is taken only while the microphone stream is open.
     */
    public int sendAudioData(byte[] data, int len) {
        if ((mStreams & STREAM_MIC) == 0) {
            return -1;
        }
        mSentBytes += len;
        return 0;
    }

    public void destroy() {
        mStreams = 0;
        mAuthenticated = false;
    }
}
