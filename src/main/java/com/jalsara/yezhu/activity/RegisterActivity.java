/*
 * Information-only screen. Nothing is entered or sent, and both of its clickable views just finish
 * the activity.
 */
package com.jalsara.yezhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;

/**
 * @ClassName: RegisterActivity
 * @Description: 注册。业主账号由物业管理处用业主登记的手机号开通，App 内没有注册接口，
 * 这里只说明开通方式，并回到登录页。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView toLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        toLogin = (TextView) findViewById(R.id.toLogin);

        title.setText("注册");

        // Both views share this activity as their listener; onClick tells them apart by view id.
        back.setOnClickListener(this);
        toLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two cases fall through to one finish(), so the back arrow and toLogin behave
            // exactly alike.
            case R.id.back:// 返回
            case R.id.toLogin:// 返回登录，登录页仍在下面
                finish();
                break;
            default:
                break;
        }
    }
}
