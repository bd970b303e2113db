/*
 * Runs a video intercom screen for one device, which can appear over the lock screen, ring and
 * vibrate, show the live stream, and let the user talk, hang up or trigger the door output.
 * initData reads the calltyp extra, and for type "3" it copies the matching cached device into the
 * shared DongConfiguration.mDeviceInfo. onResume reads that shared field, registers the SDK
 * callbacks, starts a one-second clock thread and calls videoPlay. onPause and onDestroy undo this
 * by unregistering the callbacks, ending the clock and stopping the stream. The flags isSoundOn
 * and isVideoOn are shared by the click handlers, stopVideo and the SDK callbacks.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;
import com.gViewerX.util.LogUtils;

import java.util.ArrayList;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;

    private TextView mTySpk;//通话按钮
    private TextView mTvStop;//挂断按钮
    private TextView mTvlock;//开锁按钮

    private TextView date;
    private TextView status;
    private TextView room;

    private SurfaceView mSurfaceView;

    /**
     * This is the "calltyp" extra, which must be present because initData and onClick call equals
     * on it.
     */
    private String calltyp;
    private String calltypdeviceid;
    private boolean mIsHandsFree;
    /**
     * Copied from DongConfiguration.mDeviceInfo on every onResume. When it is null, videoPlay only
     * shows a toast and starts nothing.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Set once the talk button has opened sound and mic. It decides whether the next talk tap
     * opens or closes audio, and whether stopVideo also stops the audio requests.
     */
    private boolean isSoundOn;
    /**
     * Set by onVideoSucc and cleared by stopVideo. onViewError stops the stream only while it is
     * set.
     */
    private boolean isVideoOn;
    private boolean isMicroOn;


    /**
     * The callback objects are created once per activity, so each register and unregister call
     * passes the same instance.
     */
    private VideoViewActivityDongAccountCallbackImp mAccountCallBackImpl = new VideoViewActivityDongAccountCallbackImp();//账号连接

    private VideoViewActivityDongDeviceCallBackImpl mDeviceCallBackImpl = new VideoViewActivityDongDeviceCallBackImpl();//设备连接


    private VideoViewActivityDongDeviceSettingImpl mDeviceSettingCallBackImpl = new VideoViewActivityDongDeviceSettingImpl();
    /**
     * Stays null unless calltyp is "2" or "3". Because ring ignores a null ringtone, hang-up paths
     * can call ring(2) whatever the call type.
     */
    private Ringtone ringtone;
    /**
     * Declared volatile so the clock thread sees onPause setting this field to null, or a later
     * onResume replacing it, and then leaves its loop.
     */
    private volatile Thread clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the call screen show over the keyguard, switch the display on and keep
        // it on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_view);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        mTySpk = (TextView) findViewById(R.id.tv_spk);
        mTvStop = (TextView) findViewById(R.id.tv_stop);
        mSurfaceView = (SurfaceView) findViewById(R.id.sfv_play);
        mTvlock = (TextView) findViewById(R.id.lock);
        date = (TextView) findViewById(R.id.date);
        status = (TextView) findViewById(R.id.status);
        room = (TextView) findViewById(R.id.room);
        initData();
    }

    private void initData() {
        back.setOnClickListener(this);
        title.setText("云对讲");
        mTySpk.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        mTvlock.setOnClickListener(this);
        Intent intent = getIntent();
        calltyp = intent.getStringExtra("calltyp");
        Log.d("calltypdeviceid1", calltyp);
        // Type "2" only rings and vibrates. Type "3" also selects the device named by
        // calltypdeviceid. Any other value does neither and leaves DongConfiguration's device as
        // it was.
        if (calltyp.equals("2")) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(this, notification);
            ring(1);
            Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // In the pattern {0, 1000, 1000, 1000, 1000}, vibration starts after 0 ms and then
            // runs on 1 s, off 1 s, on 1 s, off 1 s. The -1 means the pattern plays once without
            // repeating.
            vib.vibrate(new long[]{0, 1000, 1000, 1000, 1000}, -1);
        } else if (calltyp.equals("3")) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(this, notification);
            ring(1);
            Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vib.vibrate(new long[]{0, 1000, 1000, 1000, 1000}, -1);
            calltypdeviceid = intent.getStringExtra("calltypdeviceid");
            // Integer.parseInt throws if the extra is missing or not numeric.
            int deviceid = Integer.parseInt(calltypdeviceid);

            // The first cached device whose dwDeviceID equals the parsed id becomes the shared
            // device that onResume reads. If none matches, the shared value is left unchanged.
            ArrayList<DeviceInfo> list = DongSDKProxy.requestGetDeviceListFromCache();
            for (int i = 0; i < list.size(); i++) {
                DeviceInfo data = list.get(i);
                if (data.dwDeviceID == deviceid) {
                    DongConfiguration.mDeviceInfo = data;
                    return;
                }
            }
        }
    }

    /**
     * Returns true on releases below API 23. From API 23 on, it returns Settings.canDrawOverlays
     * for the given context.
     */
    private boolean hasOverlayPermission(Context context) {
        // 6.0 以下无需悬浮窗权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);

    }

    /**
     * Type 1 plays the ringtone and any other value stops it. Callers pass 2 to stop.
     */
    private void ring(int type) {
        if (ringtone != null) {
            if (type == 1) {
                ringtone.play();
            } else {
                ringtone.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Read on each resume so that a device chosen in initData, or one set elsewhere before
        // this screen opened, is picked up.
        mDeviceInfo = DongConfiguration.mDeviceInfo;
        LogUtils.i("VideoViewActivity.clazz--->>>onResume.... mDeviceInfo:" + mDeviceInfo);
        //接口回调注册
        if (!DongSDKProxy.initCompleteDongAccountLan()) {
            // While LAN account setup is incomplete, the LAN account callback is registered here.
            // videoPlay registers the account callback again on the path it picks.
            DongSDKProxy.registerAccountLanCallback(mAccountCallBackImpl);
        }
        DongSDKProxy.registerDongDeviceCallback(mDeviceCallBackImpl);
        DongSDKProxy.registerDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
        // Posts message 2 once a second so the handler refreshes the clock on the UI thread, until
        // onPause drops this thread.
        clock = new Thread() {
            @Override
            public void run() {
                // The field is checked before each sleep, so a thread that is sleeping when
                // onPause runs still posts one final tick before it ends.
                while (clock == this) {
                    try {
                        Thread.sleep(1000);
                        mHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        clock.start();
        // The room name and the online or offline status are filled in only when a device is
        // known.
        if (mDeviceInfo != null) {
            room.setText(mDeviceInfo.deviceName);
            status.setText(mDeviceInfo.isOnline?"在线":"离线");
        }

        videoPlay();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Setting the field to null ends the clock thread's loop.
        clock = null;

        // Unregisters through the same LAN or non-LAN path that videoPlay chose for registering,
        // and the LAN callback onResume registers while LAN is not yet initialised.
        if (DongSDKProxy.initCompleteDongAccountLan()) {
            DongSDKProxy.unRegisterAccountLanCallback(mAccountCallBackImpl);
        } else {
            DongSDKProxy.unRegisterAccountLanCallback(mAccountCallBackImpl);
            DongSDKProxy.unRegisterAccountCallback(mAccountCallBackImpl);
        }
        DongSDKProxy.unRegisterDongDeviceCallback(mDeviceCallBackImpl);
        DongSDKProxy.unRegisterDongDeviceSettingCallback(mDeviceSettingCallBackImpl);


        LogUtils.i("VideoViewActivity.clazz--->>>onPause .... mDeviceInfo:" + mDeviceInfo);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the device stream and stops the ring however the screen is left, including the
        // system back key.
        stopVideo();
        ring(2);
    }

    @Override
    public void onClick(View v) {
        // With calltyp "2", any button press stops the ring. Other types stop it only in the
        // branches that call ring(2).
        if (calltyp.equals("2")) {
            ring(2);
        }
        switch (v.getId()) {

            case R.id.tv_spk://通话
                // The first tap opens phone sound and mic, requests realtime modes 1 and 4, shows
                // the in-call image and switches to speakerphone.
                if (!isSoundOn) {//打开声音
                    DongSDKProxy.requestOpenPhoneSound();
                    DongSDKProxy.requestOpenPhoneMic();
                    DongSDKProxy.requestRealtimePlay(1);
                    DongSDKProxy.requestRealtimePlay(4);
                    mTySpk.setBackgroundResource(R.mipmap.tonghuazhong);
                    isSoundOn = true;
                    setSpeakerphoneOn(true);
                } else {
                    // The second tap closes sound and mic, stops the device and unregisters the
                    // callbacks while the screen stays open. A later onPause unregisters them
                    // again.
                    ring(2);
                    DongSDKProxy.requestClosePhoneSound();
                    DongSDKProxy.requestStop(4);
                    DongSDKProxy.requestClosePhoneMic();
                    DongSDKProxy.requestStopDeice();
                    if (DongSDKProxy.initCompleteDongAccountLan()) {
                        DongSDKProxy.unRegisterAccountLanCallback(mAccountCallBackImpl);
                    } else {
                        DongSDKProxy.unRegisterAccountCallback(mAccountCallBackImpl);
                    }
                    DongSDKProxy.unRegisterDongDeviceCallback(mDeviceCallBackImpl);
                    DongSDKProxy.unRegisterDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
                    mTySpk.setBackgroundResource(R.mipmap.tonghua);
                    isSoundOn = false;
                }

                break;
            case R.id.tv_stop://挂断
                // A picture of the current device is requested before stopVideo stops the device.
                DongSDKProxy.requestTakePicture("Viewer", mDeviceInfo);
                stopVideo();
                ring(2);

                finish();

                break;
            case R.id.lock://开锁
                // The button shows the open image at once. The thread below posts message 1 after
                // 2000 ms, which sets the closed image again.
                mTvlock.setBackgroundResource(R.mipmap.kaisuo_kai);
                DongSDKProxy.requestDOControl();
                // Each tap starts its own thread, so quick repeated taps each post a message 1.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } catch (InterruptedException e) {
                        }
                    }
                };
                thread.start();

                break;
            case R.id.back://返回
                stopVideo();
                ring(2);
                finish();
                break;
        }
    }

    private void videoPlay() {
        LogUtils.i("VideoViewActivity.clazz--->>>videoPlay.... mDeviceInfo:" + mDeviceInfo);
        if (mDeviceInfo == null) {
            Toast.makeText(this, getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
            return;
        }
        // The account callback is registered on the LAN path when LAN setup has completed, and
        // otherwise on the regular path.
        if (DongSDKProxy.initCompleteDongAccountLan()) {
            DongSDKProxy.registerAccountLanCallback(mAccountCallBackImpl);
        } else {
            DongSDKProxy.registerAccountCallback(mAccountCallBackImpl);
        }
        LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... registerAccountCallback");

        // The first use initialises the device layer with the callback, and later uses only
        // register the callback. The device setting layer below follows the same pattern.
        boolean completeDongDevice = DongSDKProxy.initCompleteDongDevice();
        if (!completeDongDevice) {
            DongSDKProxy.initDongDevice(mDeviceCallBackImpl);
        } else {
            DongSDKProxy.registerDongDeviceCallback(mDeviceCallBackImpl);
        }
        LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initDongDevice");

        boolean completeDongDeviceSetting = DongSDKProxy.initCompleteDongDeviceSetting();
        if (!completeDongDeviceSetting) {
            DongSDKProxy.initDongDeviceSetting(mDeviceSettingCallBackImpl);
        } else {
            DongSDKProxy.registerDongDeviceSettingCallback(mDeviceSettingCallBackImpl);
        }
        LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initDongDeviceSetting");

        // Playback is drawn into mSurfaceView for mDeviceInfo, and then realtime mode 2 is
        // requested.
        DongSDKProxy.requestStartPlayDevice(this, mSurfaceView, mDeviceInfo, false);
        DongSDKProxy.requestRealtimePlay(2);
        LogUtils.i("VideoViewActivity.clazz--->>>videoPlay ..... initCompleteDongDevice:" + completeDongDevice + ",completeDongDeviceSetting:" + completeDongDeviceSetting);


        // Audio starts on the earpiece and stays there until the talk button switches to
        // speakerphone.
        setSpeakerphoneOn(false);
    }

    /**
     * With true, this only turns the speakerphone on. With false, it turns the speakerphone off,
     * routes audio to the earpiece, makes the volume keys adjust the voice-call stream and sets
     * communication mode.
     */
    private void setSpeakerphoneOn(boolean speakerOn) {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (speakerOn) {
            mIsHandsFree = false;
            audioManager.setSpeakerphoneOn(true);
            return;
        }
        mIsHandsFree = true;
        // 关闭免提，走听筒并切换到通话模式
        audioManager.setSpeakerphoneOn(false);
        audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    private void stopVideo() {
        // Sound and mic are stopped only if the talk button opened them.
        if (isSoundOn) {
            DongSDKProxy.requestStop(2);
            DongSDKProxy.requestClosePhoneSound();
            DongSDKProxy.requestStop(4);
            DongSDKProxy.requestClosePhoneMic();
        }
        // mDeviceCallBackImpl is assigned at declaration and never reassigned in this class, so
        // this block runs on every call. It resets all three flags and stops the device.
        if (mDeviceCallBackImpl != null) {
            isSoundOn = false;
            isMicroOn = false;
            isVideoOn = false;
            DongSDKProxy.requestStopDeice();
        }
    }


    /**
     * A Handler built with no arguments binds to the constructing thread's looper, which is the
     * main thread here, so worker threads use it to update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://时间改变
                    // Formats the current time as year-month-day hours:minutes:seconds on a
                    // 24-hour clock.
                    CharSequence data = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
                    date.setText(data);
                    break;
                case 1:
                    // Message 1 comes from the lock thread and restores the closed-lock image
                    // about two seconds after a tap.
                    mTvlock.setBackgroundResource(R.mipmap.kaisuo_guan);

                default:


                    break;
            }
        }
    };

    /**
     * Both account events are only logged, and each returns 0.
     */
    private class VideoViewActivityDongAccountCallbackImp extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            LogUtils.i("VideoViewActivityDongAccountCallbackImp.clazz--->>>onAuthenticate........tInfo:" + tInfo);
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            LogUtils.i("VideoViewActivityDongAccountCallbackImp.clazz--->>>onUserError........nErrNo:" + nErrNo);
            return 0;
        }
    }

    /**
     * Connection, authentication and traffic events are only logged. Only video success, view
     * errors and play errors change this screen's state.
     */
    private class VideoViewActivityDongDeviceCallBackImpl extends AbstractDongCallbackProxy.DongDeviceCallbackImp {
        @Override
        public int onConnect(int nType) {
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onConnect nType:" + nType);
            return 0;
        }

        @Override
        public int onAuthenticate(int nType) {
            // The log records the SDK's current audio quality, BCHS and video quality values at
            // authentication.
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onAuthenticate nType:" + nType + ",audioSize:" + DongSDKProxy.requestGetAudioQuality() + ",bCHS:" + DongSDKProxy.requestGetBCHS() + ",quality:" + DongSDKProxy.requestGetQuality());

            return 0;
        }

        @Override
        public int onVideoSucc() {
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onVideoSucc");
            // Marks the stream as running, so that a later onViewError knows there is something to
            // stop.
            isVideoOn = true;
            return 0;
        }

        @Override
        public int onViewError(int nErrNo) {
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onViewError...nErrNo:" + nErrNo);
            // A view error before the first video success is only logged.
            if (isVideoOn) {
                stopVideo();
            }
            return 0;
        }

        @Override
        public int onTrafficStatistics(float up, float down) {
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onTrafficStatistics upload:" + up + ";download:" + down);
            return 0;
        }


        @Override
        public int onPlayError(int nReason, String sUserName) {
            LogUtils.i("VideoViewActivityDongDeviceCallBackImpl.clazz--->>>onPlayError nReason:" + nReason + ";username:" + sUserName);
            // Reason 2 stops the stream, closes the screen and silences the ring. Every other
            // reason is only logged.
            if (nReason == 2) {
                stopVideo();
                finish();
                ring(2);
            }
            return 0;
        }

    }

    /**
     * The door-open result is accepted with a return of 0, and nothing on the screen changes.
     */
    private class VideoViewActivityDongDeviceSettingImpl extends AbstractDongCallbackProxy.DongDeviceSettingCallbackImp {
        @Override
        public int onOpenDoor(int dwResult) {

            return 0;
        }
    }

}
