/*
 * Lets the logged-in user change their password. A click on the change button reads three fields
 * and checks them locally. It then posts the old and new password, with the user's PBF001 value,
 * to the modifyPassword endpoint. The reply is decoded, trimmed and parsed as JSON. A Ret of "1"
 * stops JPush, logs out of DongSDKProxy, opens LoginActivity and finishes; any other reply shows
 * the server's MsgInfo.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.activity.LoginActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.melsatra.dongsdk.DongSDKProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title, change;
    private EditText oldPassword, newPassword, newPassword1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // initView must run after setContentView, because findViewById looks up the ids in
        // activity_change_pwd and would return null before the layout is set.
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        change = (TextView) findViewById(R.id.change);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        newPassword1 = (EditText) findViewById(R.id.newPassword1);
        back.setOnClickListener(this);
        change.setOnClickListener(this);
        title.setText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change:
                modifyPassword();
                break;
        }
    }

    private void modifyPassword() {
        // All three inputs are trimmed, so leading and trailing spaces are neither compared nor
        // sent; "abc " and "abc" count as the same password.
        String oldPwd = oldPassword.getText().toString().trim();
        String newPwd = newPassword.getText().toString().trim();
        String newPwd1 = newPassword1.getText().toString().trim();


        // The checks run in order and return at the first failure, so each click shows at most one
        // toast, and the mismatch check is reached only when all three fields are non-empty.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast("原密码不能为空。");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("新密码不能为空。");
            return;
        }
        if (TextUtils.isEmpty(newPwd1)) {
            ToastUtils.showToast("请再次输入新密码。");
            return;
        }
        if (!newPwd.equals(newPwd1)) {
            ToastUtils.showToast("两次输入的新密码不一致，请重新输入。");
            return;
        }


        // PBF001 comes from the stored login info, PBF010 carries the current password and
        // PBF010_NEW the new one.
        Map<String, String> map = new HashMap<>();
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        map.put("PBF010", oldPwd);
        map.put("PBF010_NEW", newPwd);

        // Both callbacks close this loading dialog before showing any toast. On a response it is
        // closed before parsing, so it also closes when the JSON turns out to be invalid.
        DialogUtile.showLoading(ChangePwdActivity.this);
        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.modifyPassword), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two of the decoded body; for example, a
                // 12-character string keeps indices 1 to 9 (9 characters). A string shorter than 3
                // becomes "", which JSONObject rejects, so the catch branch toasts the exception
                // text.
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.getString("Ret");
                    if (ret.equals("1")) {
                        // Stopping push and clearing the alias and tags only happen while JPush is
                        // still running. The DongSDKProxy logout and push-info request below run
                        // on every success.
                        if (!JPushInterface.isPushStopped(ChangePwdActivity.this)) {
                            //将极光的推送设置为空
                            JPushInterface.stopPush(ChangePwdActivity.this);
                            JPushInterface.setAlias(ChangePwdActivity.this, 1, "");
                            JPushInterface.setTags(ChangePwdActivity.this, 1, null);
                        }
                        DongSDKProxy.loginOut();//解除监控的
                        DongSDKProxy.requestSetPushInfo(0, 7, JPushInterface.getRegistrationID(MyApplication.getAppContext()));
                        ToastUtils.showToast("修改密码成功，请重新登录");
                        //修改成功之后 跳到登录界面
                        Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                        intent.putExtra("activity", "修改密码");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(object.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }


}
