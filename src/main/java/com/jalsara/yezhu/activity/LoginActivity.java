/*
 * Login screen: the username and password fields are prefilled from SPUtils, and the login button
 * works only once the privacy checkbox is ticked. A login first makes sure JPush is running and
 * has a registration ID, logs the username in to DongSDKProxy, then posts username, password and
 * registration ID to the LOGIN endpoint. On Ret "1" the credentials are saved and the full
 * response is parsed into LoginInfo for MyApplication. JPush tags and alias are then set from it
 * and SwitchPropertyActivity replaces this screen; otherwise the server message is shown. The
 * remaining controls open registration, password recovery or the privacy text, or clear a field.
 */
package com.jalsara.yezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.mine.SwitchPropertyActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.LoginInfo;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.SPUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.melsatra.dongsdk.DongSDKProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUsername;
    private ImageView delUsername;
    private EditText etPassword;
    private ImageView delPassword;
    private TextView forgetPass;
    private TextView register;
    private TextView login;
    private CheckBox checkBox;
    private TextView tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing a View rather than a layout id skips BaseActivity's setContentView(int) wrapper,
        // so this screen has no shared root or loading view and never calls showSuccessView.
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_login, null));
        initView();
    }

    private void initView() {
        etUsername = (EditText) findViewById(R.id.et_username);
        delUsername = (ImageView) findViewById(R.id.delUsername);
        delPassword = (ImageView) findViewById(R.id.delPassword);
        // 设置用户名和密码
        etUsername.setText(SPUtils.getString("Username", ""));
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.setText(SPUtils.getString("Password", ""));
        login = (TextView) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.register);
        forgetPass = (TextView) findViewById(R.id.forgetPass);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        tv_xieyi.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        login.setOnClickListener(this);
        delUsername.setOnClickListener(this);
        delPassword.setOnClickListener(this);
    }

    private void login() {
        // 获取输入的用户名和密码
        final String usernameStr = etUsername.getText().toString().trim(); // 用户名
        final String passwordStr = etPassword.getText().toString().trim(); // 密码

        if (TextUtils.isEmpty(usernameStr)) { // 判断用户名为空否
            Toast.makeText(LoginActivity.this, R.string.pleace_input_username, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(passwordStr)) { // 判断密码为空否
            Toast.makeText(LoginActivity.this, R.string.pleace_input_password, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Push is resumed if it was stopped, as MainActivity does on exit, before the
            // registration ID is read.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
            final String registrationID = JPushInterface.getRegistrationID(this); // JPush注册ID
            // Without a registration ID the login stops here with a failure toast, before any SDK
            // or network call.
            if (TextUtils.isEmpty(registrationID)) {
                Toast.makeText(LoginActivity.this, R.string.logon_failure, Toast.LENGTH_SHORT).show();
                return;
            }
            // The SDK login runs before and independently of the HTTP login, so it happens even
            // when the server later rejects the credentials.
            DongSDKProxy.login(usernameStr, "123456");
            DongSDKProxy.requestSetPushInfo(1, 7, registrationID); // 再次发送一次

            // The request uses field codes: PBF007 for the username, PBF010 for the password and
            // PBF039 for the JPush registration ID.
            Map<String, String> map = new HashMap<>();
            map.put("PBF007", usernameStr);
            map.put("PBF010", passwordStr);
            map.put("PBF039", registrationID);
            DialogUtile.showLoading(this);

            MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.LOGIN), map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DialogUtile.closeDialog();
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String decode = response.body().string();
                    decode = DecodeUtils.decode(decode); // 解码

                    // Example: a 12-character decoded body keeps characters 1 to 9; under 3
                    // characters it becomes empty and the JSONObject constructor throws into the
                    // catch.
                    decode = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2); // 去除首尾多余的字符
                    DialogUtile.closeDialog(); // 关闭对话框
                    try {
                        JSONObject jsonObject = new JSONObject(decode);
                        String ret = jsonObject.getString("Ret"); // 返回值
                        LogUtils.i(decode);
                        if (ret.equals("1")) { // 返回值Ret为1表示登录成功
                            ToastUtils.showToast(getString(R.string.successful_login));
                            // 登陆成功后保存用户名和密码
                            SPUtils.putString("Username", usernameStr);
                            SPUtils.putString("Password", passwordStr);

                            Gson gson = new Gson(); // json解析器
                            // Gson maps the same decoded string a second time, now into LoginInfo,
                            // whose tag list and alias are used just below.
                            LoginInfo loginInfo = gson.fromJson(decode, new TypeToken<LoginInfo>() {
                            }.getType()); // 解析登录的详细信息

                            MyApplication.setLoginInfo(loginInfo);
                            // The 1 passed to both JPush calls is the sequence number JPush
                            // returns in its result callback for these operations.
                            JPushInterface.setTags(LoginActivity.this, 1, loginInfo.getTagLst());
                            JPushInterface.setAlias(LoginActivity.this, 1, loginInfo.getAlias());

                            // Finishing after starting the next screen removes login from the back
                            // stack.
                            startActivity(new Intent(LoginActivity.this, SwitchPropertyActivity.class));
                            finish();
                        } else { // 提醒失败原因
                            ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures show the generic login-failure message rather than the
                        // exception text.
                        ToastUtils.showToast(LoginActivity.this.getString(R.string.logon_failure));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login: // 登陆
                // The checkbox gates only the login button; the other controls work without it.
                if (checkBox.isChecked()){
                    login();
                }else {
                    ToastUtils.showToast("请仔细阅读隐私政策并勾选");
                }
                break;
            case R.id.register: // 注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forgetPass: // 忘记密码
                startActivity(new Intent(LoginActivity.this, MobilePhoneActivity.class));
                break;
            case R.id.delUsername: // 删除用户名
                etUsername.setText("");
                break;
            case R.id.delPassword: // 删除密码
                etPassword.setText("");
                break;
            case R.id.tv_xieyi: // 隐私政策协议
                startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
                break;
        }
    }
}
