/*
 * Connects one native device view, IMobView, to a DongDeviceCallback and to the phone's audio and
 * screen. Native events for connect, authenticate, first video frame, view error, traffic and play
 * error become Messages on a static main-looper Handler, which calls the static sink. Video frames
 * go to an H264Test renderer on the SurfaceView. Audio frames are GSM-decoded to 8000 Hz mono
 * 16-bit PCM and written to an AudioTrack, and on listed devices they pass through WebRtc far-end
 * processing first. Microphone chunks from the shared AudioRecorder go back to the device while
 * this object is registered with it.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.Toast;

import com.app.WebRtcApm_App;
import com.code.ffmpeglib.AudioCodec;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.IMobView;
import com.melsatra.jnisdk.InfoDevConnectSucc;
import com.melsatra.jnisdk.InfoDeviceConnect;
import com.melsatra.jnisdk.InfoMediaData;
import com.melsatra.jnisdk.MobClientSink;
import com.melsatra.viewsdk.AudioRecorder;
import com.melsatra.viewsdk.DealWithAudio;
import com.melsatra.viewsdk.H264Test;
import com.melsatra.viewsdk.SDOperation;
import com.gViewerX.util.AVIContainer;
import com.gViewerX.util.LogUtils;
import com.gViewerX.util.StatFPS;

import java.io.FileOutputStream;
import java.io.IOException;

class DongDeviceBase implements MobClientSink.IMobViewSink, AudioRecorder.GsmCoderCallback {

    /**
     * This field is static, so every instance and the shared handler report to the sink set by the
     * latest constructor or setSink. A null sink makes each native callback return -1 and makes
     * the handler drop its messages.
     */
    private static DongCallback.DongDeviceCallback mSink;

    /**
     * These are the message codes for mHandler: each native callback posts one, and handleMessage
     * switches on it.
     */
    private static final int CONNECT_WHAT = 0;
    private static final int AUTHENTICATE_WHAT = 1;
    private static final int VIDEO_SUCCESS_WHAT = 2;
    private static final int VIEW_ERROR_WHAT = 3;
    private static final int TRAFFIC_STATISTICS_WHAT = 4;
    private static final String UPLOAD_KEY = "upload";
    private static final String DOWNLOAD_KEY = "download";
    private static final int PLAY_ERROR_WHAT = 5;

    IMobView mIMobView;
    private SurfaceView mSurfaceView;
    private Context mContext;
    private DeviceInfo mDeviceInfo;
    WebRtcApm_App mWebRtc;
    private boolean mIsWorking;
    private FileOutputStream mVideoFos;
    private StatFPS mStatFPS;
    private int mPlayerBufferSize;
    private AudioTrack mAudioTrack;

    private boolean isVideoSucc;

    private AVIContainer mAviContainer;
    private boolean isRecordOn;
    private H264Test mH264Test;

    /**
     * Each audio frame is decoded into this buffer. 320 bytes hold 160 16-bit samples, which is 20
     * ms at 8000 Hz mono, the format of the track and of WebRtc.
     */
    private byte[] mAudioData = new byte[320];
    private AudioCodec mAudioCodec;

    private AudioRecorder mAudioRecorder;
    private boolean mOpenWebRtc = false;
    private DealWithAudio mDWA;
    boolean flag = true;
    /**
     * These are three parallel tables of 17 entries each. A device whose Build.BRAND and
     * Build.MODEL both match entry i, compared case-sensitively, turns on WebRtc with mAECValue[i]
     * as its stream delay offset; a match at index 10, for example, uses 126.
     */
    private static String[] mDeviceBrandArray = {"vivo", "honor", "Xiaomi","LeEco","nubia","SamSung","HUAWEI","PANOCEAN","Lenovo","Huawei","Xiaomi","Xiaomi","Xiaomi","xiaomi","Lenovo","APPLE","Meizu"};
    private static String[] mSystemModelArray = {"vivo X9", "FRD-AL00", "MIMAX 2","LeX820","NX529J","SM-T530","HUAWEI GRA-UL00","MA467","Lenovo TB-7703F","PE-TL20","MI 6","MI 5C","MIX 2","MI 5X","Lenovo A808t","A6S","MX6"};
    private static int[] mAECValue = {210,110,110,80,140,270,200,150,180,156,126,100,150,150,302,200,200};
    private static String mDeviceBrand = Build.BRAND;
    private static String mSystemModel = Build.MODEL;

    DongDeviceBase(IMobUser user, DongCallback.DongDeviceCallback callback) {
        mSink = callback;
        mIMobView = new IMobView(user, this);
        mAudioCodec = new AudioCodec();
        int position = 0;
        // The loop does not stop at a match, so when several entries match, the last one sets
        // position. With no match, position stays 0 and WebRtc stays off.
        for(int i = 0; i < mDeviceBrandArray.length; i++) {
            if (TextUtils.equals(mDeviceBrandArray[i], mDeviceBrand) && TextUtils.equals(mSystemModelArray[i], mSystemModel)) {
                mOpenWebRtc = true;
                position = i;
            }
        }
        LogUtils.i("DongDeviceBase.clazz--->>>construct mDeviceBrand:" + mDeviceBrand + ",mSystemModel:" + mSystemModel + ",mOpenWebRtc:"+mOpenWebRtc+",position:"+position);
        if (mOpenWebRtc) {
            try {
                // An exception here is logged and swallowed, so construction goes on. If the
                // constructor itself throws, mWebRtc stays null and the null checks elsewhere skip
                // WebRtc.
                mWebRtc = new WebRtcApm_App();
                mWebRtc.SetAdaptiveCtrlEnable(false);  //设置是否开启自适应控制
                // Input and output both use 8000 Hz, one channel and 16 bits, the same format as
                // the AudioTrack below and the decoded frames.
                mWebRtc.Init(8000, 1, 16, 8000, 1, 16); //初始化输入和输出采样率和声道数
                mWebRtc.SetModuleConfig(1);  //设置模块使用状态
                mWebRtc.SetStreamDelayOffset(mAECValue[position]);  //设置音频延时
                LogUtils.i("DongDeviceBase.clazz--->>>construct  mWebRtc.Init------");
                // The dump path is set only when external storage returns a directory; otherwise
                // WebRtc runs without one.
                if (Environment.getExternalStorageDirectory() != null) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    LogUtils.v("DDDDDDDDDDDDDDDD get external data dir: " + path);
                    mWebRtc.SetDataDumpPath(path);
                } else {
                    LogUtils.e("DDDDDDDDDDDDDDDD can not get external data dir!");
                }
            }catch(Exception e){
                LogUtils.e("DongDeviceBase.clazz--->>>construct WebRtcApm_App error!!!");
                e.printStackTrace();
            }
        }
        mAudioRecorder = AudioRecorder.getInstance();
        // The recorder receives mWebRtc even when it is null, as on unlisted devices.
        mAudioRecorder.setWebRtc(mWebRtc);
        mAviContainer = new AVIContainer();
        mStatFPS = new StatFPS();
        //是否开启系统的回声消除
        boolean shouldOpenAcousticEchoCanceler = ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !DongConfiguration.mStopAcousticEchoCanceler);
        // The platform canceler is created only when the API level and the configuration allow it
        // and the device reports AEC support, and it binds to the recorder's session ID.
        if (shouldOpenAcousticEchoCanceler && DealWithAudio.isDeviceSupportAEC()){
            mDWA = new DealWithAudio();
            mDWA.initAEC(mAudioRecorder.getSessionID());
            LogUtils.e("DongDeviceBase.clazz--->>>construct init AEC");
        }

        /**------------------------------- init AudioTrack------------------------------ **/
        mPlayerBufferSize = AudioTrack.getMinBufferSize(8000,//采样率
                AudioFormat.CHANNEL_CONFIGURATION_MONO,  //声道数目
                AudioFormat.ENCODING_PCM_16BIT);         //以16位输出数据

        // The switch only logs the result.
        switch(mPlayerBufferSize){
            case AudioTrack.ERROR_BAD_VALUE:
                LogUtils.e("DongDeviceBase.clazz--->>>construct 无效的音频参数");
                break;
            case AudioTrack.ERROR:
                LogUtils.e("DongDeviceBase.clazz--->>>construct 不能够查询音频输出的性能");
                break;
            default:
                LogUtils.i("DongDeviceBase.clazz--->>>construct AudioTrack的音频缓冲区的最小尺寸(与本机硬件有关)：" + mPlayerBufferSize);
                break;
        }

        // With system AEC on, the track shares the recorder's audio session so the canceler sees
        // the played audio. Otherwise the framework assigns a new session.
        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_VOICE_CALL,   // 对应的是通话声音输出
                8000,                             // 采样率
                AudioFormat.CHANNEL_CONFIGURATION_MONO, // 声道数目
                AudioFormat.ENCODING_PCM_16BIT,   // 16位输出
                mPlayerBufferSize,                // 最小缓存尺寸
                AudioTrack.MODE_STREAM,           // 流模式
                shouldOpenAcousticEchoCanceler ? mAudioRecorder.getSessionID() : AudioManager.AUDIO_SESSION_ID_GENERATE);   // access session ID
        // This flag gates playback in onAudioData. closePhoneSound and releaseAudio clear it, and
        // openPhoneSound sets it again once the track plays.
        mIsWorking = true;
        LogUtils.i("DongDeviceBase.clazz--->>>construct shouldOpenAcousticEchoCanceler:"+shouldOpenAcousticEchoCanceler+",AudioTrack.state:"+mAudioTrack.getState()+",mPlayerBufferSize:"+mPlayerBufferSize+", mAudioRecorder.getSessionID():"+mAudioRecorder.getSessionID());
    }

    /**
     * Replacing the static sink affects every instance, and this object is registered again as the
     * native view's sink.
     */
    public void setSink(DongCallback.DongDeviceCallback sink) {
        mSink = sink;
        mIMobView.setSink(this);
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        mIMobView.destroy();
    }

    /**
     * Both delay accessors do nothing without WebRtc, and the getter then returns -1.
     */
    void setStreamDelayOffset(int offset) {
        if(mWebRtc == null) {
            return;
        }
        mWebRtc.SetStreamDelayOffset(offset);
    }

    int getStreamDelayOffset() {
        if(mWebRtc == null) {
            return -1;
        }
        return mWebRtc.GetStreamDelayOffset();
    }

    void initDeviceConfig(Context context, SurfaceView surfaceView, DeviceInfo deviceInfo, boolean modeSwitch) {
        // Clearing isVideoSucc lets the next first frame report success again. onVideoData,
        // getBitmap and stopDevice use the renderer, mDeviceInfo and mSurfaceView without null
        // checks, so this method must run before them.
        isVideoSucc = false;
        this.mContext = context;
        this.mDeviceInfo = deviceInfo;
        mSurfaceView = surfaceView;
        mH264Test = new H264Test(surfaceView.getHolder(), modeSwitch);
        mH264Test.startRun();
    }

    void stopDevice() {
        LogUtils.e("DongDeviceBase.clazz--->>>stopDevice............mAudioTrack:"+mAudioTrack);
        // Teardown goes renderer, shared recorder, track, then WebRtc. Unlike closePhoneSound and
        // releaseAudio, this method leaves mIsWorking as it is.
        mH264Test.stopRun();
        mAudioRecorder.releaseAudioRecord();
        if(mAudioTrack != null) {
            mAudioTrack.release();
        }
        if (mOpenWebRtc && mWebRtc != null) {
            mWebRtc.release();
            LogUtils.i("DongDeviceBase.clazz--->>>stopDevice mWebRtc.release()");
        }
    }

    void openPhoneSound(){
        LogUtils.i("DongDeviceBase.clazz--->>>|||||openPhoneSound mAudioTrack.getState()="+mAudioTrack.getState());
        try {
            // If opening the codec or starting playback throws, the error is logged and mIsWorking
            // keeps its previous value.
            mAudioCodec.open();
            mAudioTrack.play();
            mIsWorking = true;
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.e("DongDeviceBase.clazz--->>>|||||openPhoneSound error!!!!!!!");
        }
    }

    void closePhoneSound(){
        LogUtils.i("DongDeviceBase.clazz--->>>closePhoneSound mAudioTrack:"+mAudioTrack+",mAudioTrack.getState():"+mAudioTrack.getState());
        // The codec is closed in every case. The track is stopped and the flag cleared only when
        // the track is initialized and not already stopped, so a stopped track leaves the flag
        // unchanged.
        mAudioCodec.close();
        if(mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
            try {
                LogUtils.i("DongDeviceBase.clazz--->>>|||||closePhoneSound mAudioTrack.getState()="+mAudioTrack.getState());
                mAudioTrack.stop();
            }catch(Exception e){
                e.printStackTrace();
                LogUtils.e("DongDeviceBase.clazz--->>>|||||closePhoneSound error!!!!!!!");
            }finally {
                mIsWorking = false;
            }
        }
    }

    void releaseAudio(){
        LogUtils.e("DongDeviceBase.clazz--->>>releaseAudio...mAudioTrack:"+mAudioTrack+",mAudioTrack.getState():"+mAudioTrack.getState());
        // The flag is cleared in finally, so playback stays gated off even if release throws. An
        // uninitialized track is left alone, and the flag with it.
        if(mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            try {
                mAudioTrack.release();
            } catch(Exception e){
                e.printStackTrace();
                LogUtils.e("DongDeviceBase.clazz-->>releaseAudio error:" + e.toString());
            }finally {
                mIsWorking = false;
            }
        }
    }

    void openPhoneMic() {
        LogUtils.i("DongDeviceBase.clazz--->>> openPhoneMic " + mAudioRecorder);
        if (mAudioRecorder != null) {
            // Once registered, the shared recorder delivers encoded chunks to audioRecord, which
            // sends them to the device; closePhoneMic removes the registration.
            mAudioRecorder.addCallback(this);
        }
    }

    void closePhoneMic() {
        LogUtils.i("DongDeviceBase.clazz--->>> closePhoneMic " + mAudioRecorder);
        if (mAudioRecorder != null) {
            mAudioRecorder.deleteCallback(this);
        }
    }

    Bitmap getBitmap(boolean isHDMode) {
        return mH264Test.getPicture();
    }

    int getVideoWidth() {
        // Width and height are 0 until initDeviceConfig has created the renderer.
        if(mH264Test == null) {
            return 0;
        }
        return mH264Test.getAVIWidth();
    }

    int getVideoHight() {
        if(mH264Test == null) {
            return 0;
        }
        return mH264Test.getAVIHeight();
    }

    int openRecord() {
        try {
            // Returns -1 when no record location is available or an IOException is thrown.
            if(SDOperation.recordAccess(mDeviceInfo.deviceName) == null) {
                Toast.makeText(mContext, "fail openRecord!!!", Toast.LENGTH_SHORT).show();
                return -1;
            }
            // The flag is set only after a record location is obtained, and the method then
            // returns 0; the toast above uses the context from initDeviceConfig.
            isRecordOn = true;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    void releaseTheEchoCancellation(){
        //关闭系统的回声消除
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // mDWA is null when the constructor did not set up the platform canceler, and nothing
            // is released in that case.
            if (mDWA != null) {
                mDWA.release();
            }
        }
    }

    void closeRecord() {

        isRecordOn = false;
        mAviContainer.closeAVI();
    }

    int viewCamera(int camera, int mode) {
        // The native view's result is returned unchanged.
        return mIMobView.viewCamera(camera, mode);
    }

    @Override
    public void audioRecord(byte[] data) {
        LogUtils.i("DongDeviceBase.clazz--->>>audioRecord coderData"+ data.length);
        mIMobView.sendAudioData(data, data.length);
    }

    @Override
    public int onConnectInfo(IMobView iMobView, InfoDeviceConnect deviceConnect, InfoDeviceConnect mobConnect) {
        // This returns -1 with no sink and 0 otherwise; unlike the other events, nothing is posted
        // to the handler.
        if(mSink == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onConnect(IMobView iMobView, int err, InfoDevConnectSucc infoDevConnectSucc) {
        if(mSink == null) {
            return -1;
        }
        // Connect and authenticate results reach the sink through the handler, with the error code
        // in arg1.
        Message msg = Message.obtain(mHandler, CONNECT_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onAuthenticate(IMobView iMobView, int err) {
        if(mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, AUTHENTICATE_WHAT);
        msg.arg1 = err;
        mHandler.sendMessage(msg);
        return 0;
    }

    /**
     * The handler is bound to the main looper, so every sink call below runs on the UI thread. The
     * sink is checked again because it can change between posting and delivery.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(mSink == null) {
                return;
            }
            switch (msg.what) {
                case CONNECT_WHAT: {
                    int err = msg.arg1;
                    mSink.onConnect(err);
                    break;
                }
                case AUTHENTICATE_WHAT: {
                    int err = msg.arg1;
                    mSink.onAuthenticate(err);
                    break;
                }
                case VIDEO_SUCCESS_WHAT: {
                    mSink.onVideoSucc();
                    break;
                }
                case VIEW_ERROR_WHAT: {
                    int reason = msg.arg1;
                    mSink.onViewError(reason);
                    break;
                }
                case TRAFFIC_STATISTICS_WHAT: {
                    Bundle bundle = msg.getData();
                    float upload = bundle.getFloat(UPLOAD_KEY);
                    float download = bundle.getFloat(DOWNLOAD_KEY);
                    mSink.onTrafficStatistics(upload, download);
                    break;
                }
                case PLAY_ERROR_WHAT: {
                    int err = msg.arg1;
                    String data = (String)msg.obj;
                    mSink.onPlayError(err, data);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int onVideoData(IMobView iMobView, InfoMediaData infoMediaData) {
        if(mSink == null) {
            return -1;
        }
        mH264Test.updateImageVideo(infoMediaData, mDeviceInfo.deviceName, mSurfaceView.getWidth(), mSurfaceView.getHeight());
        // Only the first frame after initDeviceConfig posts VIDEO_SUCCESS_WHAT; later frames are
        // only rendered.
        if (!isVideoSucc) {
            isVideoSucc = true;
            Message msg = Message.obtain(mHandler, VIDEO_SUCCESS_WHAT);
            mHandler.sendMessage(msg);
        }
        return 0;
    }

    @Override
    public int onAudioData(IMobView iMobView, InfoMediaData infoMediaData) {
        if(mSink == null) {
            return -1;
        }
        LogUtils.i("DongDeviceBase.clazz--->>>onAudioData mIsWorking:"+mIsWorking+",mAudioTrack.getState():"+mAudioTrack.getState());

        // Frames are dropped while mIsWorking is false or the track is not initialized.
        if(mIsWorking) {
            if(mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioCodec.gsmDecode(infoMediaData.pRawData, mAudioData,1);
                try {
                    // With WebRtc, each decoded frame is fed in as the far-end reference before it
                    // is played, and the rendered tick is updated after the write.
                    if (mOpenWebRtc && mWebRtc != null) {
                        mWebRtc.ProcessFarStream(mAudioData, 0);
                        mAudioTrack.write(mAudioData, 0, mAudioData.length);
                        mWebRtc.UpdateRenderedTick();
                    } else {
                        mAudioTrack.write(mAudioData, 0, mAudioData.length);
                    }
                }catch(Exception e){
                    // Write errors are logged and swallowed so they do not reach the native
                    // caller. Whenever a sink exists, this callback returns 1.
                    LogUtils.i("DongDeviceBase.clazz--->>>onAudioData error!!!!!!!!!:"+mAudioTrack.getState()+",info:"+e.toString());
                }
            }
        }
        return 1;
    }

    @Override
    public int onViewError(IMobView iMobView, int reason) {
        if(mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, VIEW_ERROR_WHAT);
        msg.arg1 = reason;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onTrafficStatistics(IMobView iMobView, float bytes, float ratio) {
        if(mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, TRAFFIC_STATISTICS_WHAT);
        Bundle bundle = new Bundle();
        // The first float goes under the upload key and the second under the download key, and
        // handleMessage passes them to the sink in that order.
        bundle.putFloat(UPLOAD_KEY, bytes);
        bundle.putFloat(DOWNLOAD_KEY, ratio);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onPlayError(IMobView iMobView, int err, String info) {
        if(mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, PLAY_ERROR_WHAT);
        msg.arg1 = err;
        // The info string goes in obj because arg1 holds the error code.
        msg.obj = info;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onPlaybackFinished(IMobView iMobView) {
        // Playback-finished events return 0 and are not forwarded to the sink.
        return 0;
    }
}
