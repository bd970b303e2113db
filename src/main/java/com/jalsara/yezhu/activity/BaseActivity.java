/*
 * Base activity that the screens here extend. On creation it sets status-bar and soft-keyboard
 * window modes, initializes the DongSDKProxy account if needed and asks for the microphone
 * permission. Layouts set by id are wrapped in a shared root layout, and showSuccessView fades out
 * the view with id fragment_base_loadpager once content is ready. One account callback per
 * instance is registered only while the activity is resumed. It stores the authenticated user,
 * requests the device list, and turns incoming call pushes into a notification and, for one alarm
 * type, the video screen.
 */
package com.jalsara.yezhu.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.VideoViewActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.NotificationUtils;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDK;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    /**
     * Each activity instance owns its own callback, so onResume and onPause add and remove exactly
     * this instance's callback.
     */
    private LoginActivityDongAccountProxy mAccountProxy = new LoginActivityDongAccountProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            //全屏，隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The keyboard starts hidden and, when shown, pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Initialization runs only while DongSDKProxy reports the account incomplete, so opening
        // further screens does not repeat it; onUserError below is the other path that initializes
        // it again.
        if (!DongSDKProxy.initCompleteDongAccount()) {
            DongSDKProxy.initDongAccount(mAccountProxy);
        }
        //动态获取录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED){
            // Request code 1 tags this request; it is asked again on every creation while the
            // permission is still denied.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    /**
     * Subclasses that call setContentView(int) always get the shared root; calling
     * setContentView(View) bypasses this wrapper. Inflating with a null parent drops the layout
     * root's own layout params.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        View rootView = getRootView(view);
        super.setContentView(rootView);
    }

    /**
     * A FrameLayout draws later children on top, so index 0 puts the page beneath any views the
     * root layout already placed in the container.
     */
    private View getRootView(View view) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base_root, null);
        FrameLayout container = (FrameLayout) linearLayout.findViewById(R.id.base_activity_container);
        container.addView(view, 0);
        return linearLayout;
    }

    /**
     * Fades the loading view from opaque to transparent over delayTime milliseconds; with 0, as
     * the callers here pass, it vanishes at once. The view stays in the hierarchy at alpha 0,
     * which the early return checks on later calls. The layout must have been set through
     * setContentView(int), or findViewById returns null here.
     */
    protected void showSuccessView(int delayTime) {
        View loadView = findViewById(R.id.fragment_base_loadpager);
        //如果加载view已经消失过一次,就不在执行消失动画
        if (loadView.getAlpha() == 0){
            return;
        }
        // The animation always starts at 1, so a call during a running fade restarts it from fully
        // opaque.
        ObjectAnimator oa = ObjectAnimator.ofFloat(loadView, "alpha", 1f, 0f);
        oa.setDuration(delayTime);
        oa.start();
    }

    /**
     * Same fade with a fixed 500 ms duration.
     */
    protected void showSuccessView() {
        View loadView = findViewById(R.id.fragment_base_loadpager);
        //如果加载view已经消失过一次,就不在执行消失动画
        if (loadView.getAlpha() == 0){
            return;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(loadView, "alpha", 1f, 0f);
        oa.setDuration(500);
        oa.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DongSDKProxy.registerAccountCallback(mAccountProxy);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DongSDKProxy.unRegisterAccountCallback(mAccountProxy);
    }

    /**
     * Account callbacks from DongSDKProxy; every handler returns 0.
     */
    private class LoginActivityDongAccountProxy extends AbstractDongCallbackProxy.DongAccountCallbackImp {
        /**
         * Stores the user in the shared static DongConfiguration.mUserInfo, then sends this
         * device's JPush registration ID and asks for the device list.
         */
        @Override
        public int onAuthenticate(InfoUser infoUser) {
            DongConfiguration.mUserInfo = infoUser;
            LogUtils.i("LoginActivity.clazz--->>>onAuthenticate........tInfo:" + infoUser);
            DongSDKProxy.requestSetPushInfo(1, 7, JPushInterface.getRegistrationID(MyApplication.getAppContext()));
            DongSDKProxy.requestGetDeviceListFromPlatform();
            return 0;
        }

        /**
         * Re-initializes the whole SDK, then sets the account up again with this same callback
         * object.
         */
        @Override
        public int onUserError(int nErrNo) {
            LogUtils.i("LoginActivity.clazz--->>>onUserError........nErrNo:" + nErrNo);
            DongSDK.reInitDongSDK();
            DongSDKProxy.initDongAccount(mAccountProxy);
            return 0;
        }

        /**
         * Toasts on every push, even an empty list, and uses only the first device when there are
         * several. The notification text joins name, ID and message with no separators, e.g. name
         * A, ID 5 and message B give A5B.
         */
        @Override
        public int onCall(ArrayList<DeviceInfo> arrayList) {
            LogUtils.i("ListActivity.clazz--->>>onCall...222.....list.size():" + arrayList.size());
            Toast.makeText(BaseActivity.this, "平台推送到达!!!", Toast.LENGTH_SHORT).show();
            if (arrayList.size() > 0) {
                DeviceInfo deviceInfo = arrayList.get(0);
                String contentText = deviceInfo.deviceName + deviceInfo.dwDeviceID  + deviceInfo.msg;
                DongSDKProxy.requestSetPushInfo(1, 7, JPushInterface.getRegistrationID(MyApplication.getAppContext()));
                NotificationUtils.showOrdinaryNotification(BaseActivity.this, String.valueOf(deviceInfo.dwDeviceID), getString(R.string.app_name), contentText, getString(R.string.app_name), R.mipmap.icon, 1);
                // Only this alarm type stores the device in DongConfiguration.mDeviceInfo and
                // opens VideoViewActivity; other types end with the notification.
                if(arrayList.get(0).alarmTye == 8){
                    // 保存呼叫的设备
                    DongConfiguration.mDeviceInfo = deviceInfo;
                    LogUtils.i("ListActivity.clazz--->>>onItemClick.....2222...deviceInfo:" + deviceInfo);
                    Intent intent = new Intent(BaseActivity.this, VideoViewActivity.class);
                    intent.putExtra("calltyp", "2");
                    startActivity(intent);
                }
            }
            return 0;
        }
    }
}
