/*
 * Shows a fixed-text screen under a title bar. The only action is the back arrow, which finishes
 * the activity and returns to the screen that opened it.
 */
package com.jalsara.yezhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;

/**
 * @ClassName: PrivacyActivity
 * @Description: 隐私政策协议，正文是字符串资源 privacy_policy_text。
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, or findViewById would find none of these views.
        setContentView(R.layout.activity_privacy);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        title.setText("隐私政策协议");

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id falls to default
        // and is ignored.
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            default:
                break;
        }
    }
}
