/*
 * Main screen with bottom tabs: a RadioGroup selects pages of a NoScrollViewPager by the checked
 * button's position. It keeps the public static isForeground flag true between onResume and
 * onPause. From onCreate until onDestroy it listens through LocalBroadcastManager for in-process
 * broadcasts of MESSAGE_RECEIVED_ACTION. Pressing back twice within two seconds stops JPush, logs
 * out of DongSDKProxy and closes the screen.
 */
package com.jalsara.yezhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.adapter.MainViewPagerAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.ExampleUtil;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.view.NoScrollViewPager;
import com.melsatra.dongsdk.DongSDKProxy;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private Set<String> set=new HashSet<>();

    private NoScrollViewPager vpMain;
    private RadioGroup rg;
    /**
     * Public so code outside this class can build an Intent with the matching action and extra
     * keys.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.jalsara.yezhu.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static boolean isForeground = false; // 是否在前台
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * exit hint.
     */
    private long exitTime; // 记录两次的退出时间
    private MainActivity.MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        registerMessageReceiver();
        selectBarColor();
    }

    private void selectBarColor() {
        // Applies only on Android M and later; older versions keep the status bar set up in
        // BaseActivity. setSystemUiVisibility replaces any earlier visibility flags with the
        // light-status-bar flag alone.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    private void initView() {
        showSuccessView(0);

        rg = (RadioGroup) findViewById(R.id.rg_main_activity_bottom);
        changeBounds(rg);
        rg.setOnCheckedChangeListener(this);
        vpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        MainViewPagerAdapter vpMainAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        vpMain.setAdapter(vpMainAdapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //根据RadioButton在RadioGroup中的位置得到index,然后让ViewPager显示该位置的fragment
        View radioButton = group.findViewById(checkedId);
        // The page index is the button's position among the group's children, so button order must
        // match the adapter's page order; e.g. checking the third child shows page 2. Passing
        // false switches without a scroll animation.
        int index = group.indexOfChild(radioButton);
        vpMain.setCurrentItem(index, false);
    }

    /**
     * Every child of the group must be a RadioButton with a top drawable, or the cast or the
     * bounds call fails. The bounds give a 21 by 22 dp icon shifted 14 dp down, and
     * setCompoundDrawables keeps these explicit bounds.
     */
    private void changeBounds(RadioGroup rg) {
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            Drawable drawable = rb.getCompoundDrawables()[1];
            drawable.setBounds(0, UiUtils.dp2px(14), UiUtils.dp2px(21), UiUtils.dp2px(36));
            rb.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only show the hint
            // again and restart the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {  //如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(MainActivity.this, getString(R.string.exit_system), Toast.LENGTH_SHORT).show();   //显示提示信息
                exitTime = System.currentTimeMillis();   //更新exitTime
            } else {
                // Alias and tags are cleared only while push is still running; the stop means the
                // next login resumes it.
                if(!JPushInterface.isPushStopped(MainActivity.this)){
                    JPushInterface.stopPush(MainActivity.this); // 停止API推送服务
                    JPushInterface.setAlias(MainActivity.this, 1, "");
                    JPushInterface.setTags(MainActivity.this, 1, null);
                }
                DongSDKProxy.loginOut();
                // Same push-info call as at login, but with 0 instead of 1 as the first argument.
                DongSDKProxy.requestSetPushInfo(0, 7, JPushInterface.getRegistrationID(MyApplication.getAppContext()));

                finish();
            }
            // For the back key super.onKeyDown is never called, so closing the screen is left to
            // the second-press branch above.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    // 接收自定义消息的广播
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only intents carrying MESSAGE_RECEIVED_ACTION are handled; the extras line is
                // added only when ExampleUtil.isEmpty reports content.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");

                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MainActivity.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }
}
