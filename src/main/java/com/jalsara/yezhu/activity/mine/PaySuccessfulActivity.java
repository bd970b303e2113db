/*
 * Shows a confirmation screen that holds no data of its own. Its two clickable views, back and
 * complete, both only call finish().
 */
package com.jalsara.yezhu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;

/**
 * @ClassName: PaySuccessfulActivity
 * @Description: 支付成功。RechargeActivity 在缴租或水电预充值成功后打开它，自己随即关闭，
 * 所以“完成”直接回到发起缴费的页面。
 */
public class PaySuccessfulActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successful);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        complete = (TextView) findViewById(R.id.complete);

        title.setText("支付成功");

        // Both listeners go to the same onClick, where the two ids share one finish().
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
            // Falls through to the back case; neither path passes a result back to the screen
            // underneath.
            case R.id.complete:// 完成
                finish();
                break;
            default:
                break;
        }
    }
}
