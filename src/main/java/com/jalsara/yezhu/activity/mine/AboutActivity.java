/*
 * Builds a static info screen in onCreate. The app name comes from the app_name resource and the
 * version line from AppVersionUtils.getVerName; both are read once, and back finishes the
 * activity.
 */
package com.jalsara.yezhu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.utils.AppVersionUtils;

/**
 * @ClassName: AboutActivity
 * @Description: 关于我们，显示应用名称和版本号。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView appName;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        appName = (TextView) findViewById(R.id.appName);
        version = (TextView) findViewById(R.id.version);

        title.setText("关于我们");
        appName.setText(getString(R.string.app_name));
        // Prefixed with 版本号：. Whatever getVerName returns is shown unchanged, and a null appears
        // as "null".
        version.setText("版本号：" + AppVersionUtils.getVerName(this));

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back is registered with this listener; other ids are ignored.
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            default:
                break;
        }
    }
}
