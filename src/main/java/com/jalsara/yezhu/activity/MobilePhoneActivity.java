/*
 * Verifies a phone number with a code and, once the code matches, moves on to FindPasswordActivity
 * with that number. Tapping getCode validates the number, starts a 60-second countdown on the
 * button and asks the server to send a random four-digit code, which is kept in idencode. Tapping
 * change compares the typed code with idencode locally and only then calls the forgetOwnerPwd
 * endpoint. Both requests run through MyOkHttpUtils callbacks and unwrap the decoded reply the
 * same way before reading its Ret and MsgInfo fields.
 */
package com.jalsara.yezhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.FormatUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: 新手机验证界面
*/
public class MobilePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code sent by the latest checkMobileCode call; each new request overwrites it, so only the
     * newest code is accepted, and it stays 0 until a code has been requested.
     */
    private int idencode;
    private ImageView back;
    private TextView title, getCode, change;
    private EditText newPhone, newcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("手机验证");
        change = (TextView) findViewById(R.id.change);
        getCode = (TextView) findViewById(R.id.getCode);
        newPhone = (EditText) findViewById(R.id.newPhone);
        newcode = (EditText) findViewById(R.id.newcode);
        change.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回

                finish();
                break;
            case R.id.change:
                forgetOwnerPwd();
                break;
            case R.id.getCode:
                // The button label doubles as a lock: while the countdown shows its seconds text,
                // the label is not 获取验证码, so taps that pass validation still send nothing.
                String text = getCode.getText().toString().trim();
                String mobile = newPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast("手机号码不能为空。");
                    return;
                }
                if (!FormatUtils.checkPhone(mobile)) {
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                if (text.equals("获取验证码")) {
                    checkMobileCode(mobile);
                }
                break;

        }
    }

    private void checkMobileCode(String mobile) {
        // Counts down 60 seconds in 1-second ticks; with 59,500 ms left the label reads 59秒后重新获取
        // because of integer division, and onFinish restores the label that allows a new request.
        // The timer starts before the request and keeps running if the request fails.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
            }
        };
        timer.start();
        // four-digit code in 1000..9999
        idencode = new SecureRandom().nextInt(9000) + 1000;
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("mobile", mobile);
        params.put("idencode", String.valueOf(idencode));
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.checkMobileCode), params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        String decoded = DecodeUtils.decode(body);
                        // The decoded body is unwrapped by dropping its first character and last
                        // two; a decoded string of 10 characters keeps indexes 1 to 7. Anything
                        // shorter than 3 characters becomes an empty string, which JSONObject
                        // rejects, landing in the catch below.
                        String json = decoded.length() < 3 ? "" : decoded.substring(1, decoded.length() - 2);
                        try {
                            JSONObject object = new JSONObject(json);
                            // Both outcomes only show the server's MsgInfo; the stored idencode
                            // and the running countdown are kept either way.
                            if (object.getString("Ret").equals("1")) {
                                ToastUtils.showToast(object.getString("MsgInfo"));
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

    private void forgetOwnerPwd() {
        // The number is read again from the field at submit time; this is the value the server and
        // FindPasswordActivity receive.
        final String mobile = newPhone.getText().toString().trim();
        String code = newcode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("手机验证码不能为空");
            return;
        }
        // An idencode of 0 means no code was requested on this screen, so any input is refused
        // before a network call; otherwise the trimmed input must equal the decimal text of
        // idencode.
        if (idencode == 0 || !code.equals(String.valueOf(idencode))) {
            ToastUtils.showToast("手机验证码不正确，请重新获取");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("idencode", code);
        // The loading dialog opened here is closed in both callbacks, and in onResponse before
        // parsing, so a malformed reply still dismisses it.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.forgetOwnerPwd), params,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        String decoded = DecodeUtils.decode(body);
                        String json = decoded.length() < 3 ? "" : decoded.substring(1, decoded.length() - 2);
                        DialogUtile.closeDialog();
                        try {
                            JSONObject object = new JSONObject(json);
                            // On Ret 1 the number is handed to FindPasswordActivity as the phone
                            // extra and this screen finishes, so back navigation skips it; other
                            // Ret values leave the user here with the server's message.
                            if (object.getString("Ret").equals("1")) {
                                ToastUtils.showToast(object.getString("MsgInfo"));
                                Intent intent = new Intent(MobilePhoneActivity.this, FindPasswordActivity.class);
                                intent.putExtra("phone", mobile);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showToast(object.getString("MsgInfo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures show a generic string resource, unlike
                            // checkMobileCode, which shows the exception text.
                            ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                        }
                    }
                });
    }
}
