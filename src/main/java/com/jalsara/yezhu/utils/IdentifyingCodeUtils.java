/*
 * Turns a TextView into a verification-code button with a 60-second cooldown per tag. The last
 * request time is read from SPUtils under that tag. The view is enabled at once if the last
 * request is 60 seconds old or more; otherwise a one-second CountDownTimer shows the seconds left
 * and re-enables it at the end. The timer only changes the view while the view's own tag still
 * equals the tag string, so a recycled view is left alone.
 */
package com.jalsara.yezhu.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/*
 * 获取验证码的工具类
 */
public class IdentifyingCodeUtils {
    private IdentifyingCodeUtils() throws Exception {
        throw new Exception("???");
    }

    /**
     * Only the latest timer is kept, so destroy cancels that one alone.
     */
    private static CountDownTimer countDownTimer;

    /*
     *  转换一个 textView 为获取验证码的按钮,有两个状态，一个是可以获取状态，一个是 点击之后获取中的状态
     */
    public static CountDownTimer initTvForIdentifyingCode(final TextView tvIdentifyingCode, final View.OnClickListener listener, String tag) {
        tvIdentifyingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null; it is called without a check.
                listener.onClick(v);
            }
        });
        return init(tvIdentifyingCode, tag);
    }

    private static CountDownTimer init(final TextView tvIdentifyingCode, final String tag) {
        // Disabled until the cooldown is known, so no click gets through during it.
        tvIdentifyingCode.setEnabled(false);
        long lastRequestTime = SPUtils.getLong(tag, 0);
        long cur = System.currentTimeMillis();

        long delta = cur - lastRequestTime;
        if (delta >= 1000 * 60) {
            tvIdentifyingCode.setEnabled(true);
            tvIdentifyingCode.setText("确认");
            return null;
        } else {
            LogUtils.i("seconds = " + delta * 1d / 1000);
            // Runs for the rest of the minute, e.g. 15000 ms since the last request gives a 45000
            // ms timer whose text counts down from about "45s".
            countDownTimer = new CountDownTimer(1000 * 60 - delta, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (tag.equals(tvIdentifyingCode.getTag())) {
                        tvIdentifyingCode.setText((int) (millisUntilFinished * 1d / 1000) + "s");
                        LogUtils.i("修改文本");
                    }
                }

                @Override
                public void onFinish() {
                    if (tag.equals(tvIdentifyingCode.getTag())) {
                        tvIdentifyingCode.setEnabled(true);
                        tvIdentifyingCode.setText("确认");
                    }
                }
            };
            countDownTimer.start();
            return countDownTimer;
        }
    }

    public static void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
