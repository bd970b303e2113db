/*
 * Plays a camera's live video on a surface view, using the device entry and access token passed in
 * the starting intent. It can also switch to recorded playback over a time range chosen on the
 * playback screen. initView reads the extras, gives the token to the SDK and registers this
 * activity as the surface callback, and surfaceCreated then starts live play once a surface
 * exists. The player is stopped in onStop and rebuilt in onRestart, which resumes either the
 * stored playback range or live play, then released in onDestroy. The current surface holder is
 * kept in a field so that each new player can be bound to it.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.MonitoringEntity;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.ezviz.sdk.configwifi.ap.ConnectionDetector;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

public class MonitoringDetailActivity extends BaseActivity
        implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback {
    private ImageView back;
    private TextView title;
    private TextView right;
    private TextView status;
    private TextView room;
    private LinearLayout playback;
    private MonitoringEntity.DataBean dataBean;
    private EZPlayer mEZPlayer;
    private SurfaceView mRealPlaySv;
    private SurfaceHolder mRealPlaySh;
    /**
     * Start state for live play: 0 before any start. startRealPlay sets it to 1 and returns early
     * while it is 1 or 3, and surfaceCreated only starts play while it is 0.
     */
    private int mStatus = 0;
    private Handler mHandler = null;
    private String accessToken;
    /**
     * startStamp and endStamp hold the range returned by the playback screen. They outlive stop
     * and restart, so onRestart resumes that playback instead of live view.
     */
    private String startStamp;
    private String endStamp;
    private String stamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_detail);
        showSuccessView(0);
        initView();
    }

    private void initView() {
        // dataBean is dereferenced just below, so the starting intent must carry the "dataBean"
        // extra.
        dataBean = (MonitoringEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        accessToken = getIntent().getStringExtra("accessToken");
        title = (TextView) findViewById(R.id.title);
       right = (TextView) findViewById(R.id.right);
        title.setText("监控视频");
        right.setVisibility(View.VISIBLE);
        right.setText("回放");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        status = (TextView) findViewById(R.id.status);
        room = (TextView) findViewById(R.id.room);
        room.setText(dataBean.getDevicePos());
        status.setText(dataBean.getStatus()==1? "在线":"离线");
        // The token is set on the SDK singleton before any player is created in this screen.
        EZOpenSDK.getInstance().setAccessToken(accessToken);
        // Players post their messages to this handler, which calls back into handleMessage.
        mHandler = new Handler(this);

        mRealPlaySv = (SurfaceView) findViewById(R.id.sfv_play);
        preparePlay();

    }

    private void preparePlay() {
        mRealPlaySh = mRealPlaySv.getHolder();
        // Play does not start here. It waits for surfaceCreated, because the player needs a
        // surface holder to draw on.
        mRealPlaySh.addCallback(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right:
                Intent intent = new Intent(this,PlaybackActivity.class);
                // Request code 1001 is the one onActivityResult matches to read the chosen range.
                startActivityForResult(intent,1001);
                break;
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        if (mEZPlayer != null) {
            // Both modes are stopped because either live view or playback may be running at this
            // point.
            mEZPlayer.stopRealPlay();
            mEZPlayer.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        // The holder is kept so that a player made later in onRestart binds to the current
        // surface.
        this.mRealPlaySh = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        this.mRealPlaySh = holder;
        // Only the first surface creation starts live play. Later re-creations, such as after
        // returning from another screen, just rebind the existing player.
        if (mStatus == 0 ) {
            startRealPlay();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }

        this.mRealPlaySh = null;
    }


    private void startRealPlay() {
        if (mStatus == 1 || mStatus == 3) {
            return;
        }

        // When there is no network, mStatus stays 0, so the next surfaceCreated tries again.
        if( ! ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.showToast("视频播放失败，请检查您的网络");
            return;
        }

        // The screen is marked as started before the player is created.
        mStatus = 1;


        if (dataBean != null) {
            mEZPlayer = MyApplication.getOpenSDK()
                    .createPlayer(dataBean.getDeviceSerial(),  dataBean.getChannelNo());
            if (mEZPlayer == null) {
                return;
            }
            if(dataBean==null){
                return;
            }
            // The device serial is given to the player as its verify code.
            mEZPlayer.setPlayVerifyCode(dataBean.getDeviceSerial());
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A range is stored only for result code 100 with data. The result comes after onRestart,
        // so the range starts here on the player onRestart made.
        if(requestCode==1001&&resultCode==100){
            if(data!=null){
                startStamp = data.getStringExtra("startStamp");
                endStamp = data.getStringExtra("endStamp");
                if (mEZPlayer != null) {
                    mEZPlayer.stopRealPlay();
                    mEZPlayer.startPlayback(BasisTimesUtils.String2Calendar(startStamp),BasisTimesUtils.String2Calendar(endStamp));
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mEZPlayer != null) {
            // The old player is released before a new one is made, so only one player is held at a
            // time.
            mEZPlayer.release();
        }
        mEZPlayer = MyApplication.getOpenSDK()
                .createPlayer(dataBean.getDeviceSerial(), dataBean.getChannelNo());
        if (mEZPlayer == null) {
            return;
        }

        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        // Playback resumes only when both stamps are non-empty. Otherwise live view restarts with
        // the verify code set again.
        if(!TextUtils.isEmpty(startStamp)&&!TextUtils.isEmpty(endStamp)){
            mEZPlayer.startPlayback(BasisTimesUtils.String2Calendar(startStamp),BasisTimesUtils.String2Calendar(endStamp));
        }else {
            mEZPlayer.setPlayVerifyCode(dataBean.getDeviceSerial());
            mEZPlayer.startRealPlay();
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every player message unhandled here.
        return false;
    }
}
