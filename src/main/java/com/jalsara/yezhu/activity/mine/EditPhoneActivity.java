/*
 * Lets the logged-in user change their phone number in two steps. The getCode button validates the
 * number, starts a 60-second countdown on its own label and makes a four-digit code. It stores
 * that code in idencode and sends it with the number to checkMobileCode. The change button accepts
 * only a typed code equal to idencode, then sends the new number to editOwnerDetail. On success
 * the activity returns result code 100 with the new phone and the ownerDetail extra it was started
 * with.
 */
package com.jalsara.yezhu.activity.mine;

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
import com.jalsara.yezhu.activity.BaseActivity;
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

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title, change, getCode;
    private EditText newPhone, newcode;
    /**
     * Stays 0 until a code is requested in this activity instance, then holds the latest code
     * (1000–9999). Each request overwrites it, so only the most recent code is accepted.
     */
    private int idencode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("修改手机号");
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
            case R.id.back:
                finish();
                break;
            case R.id.change:
                editOwnerDetail();
                break;
            case R.id.getCode:
                String text = getCode.getText().toString().trim();
                String phone = newPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号码不能为空。");
                    return;
                }
                if (!FormatUtils.checkPhone(phone)) {
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                // The label doubles as a lock. While the countdown runs it reads "N秒后重新获取", so
                // this check fails and clicks do nothing until onFinish restores "获取验证码".
                if (text.equals("获取验证码")) {
                    checkMobileCode(phone);
                }
                break;
        }
    }

    private void checkMobileCode(String phone) {
        // Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left by integer
        // division, e.g. 59999 / 1000 = 59.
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
        // The timer starts before the request is sent and is not cancelled in onFailure, so a
        // failed send still keeps the button locked for the full minute.
        timer.start();
        //获取验证码（四位数字）
        idencode = 1000 + new SecureRandom().nextInt(9000);
        Map<String, String> maps = new HashMap<>();
        maps.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        maps.put("mobile", phone);
        maps.put("idencode", String.valueOf(idencode));
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.checkMobileCode), maps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                String result = DecodeUtils.decode(json);
                // Same stripping as the other requests: drop the first character and the last two,
                // with input shorter than 3 becoming "" and failing in the JSONException branch.
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                //将信息转为json类型
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.getString("Ret");
                    // Both branches show MsgInfo, so the user sees the server's message whether or
                    // not Ret is "1".
                    if (ret.equals("1")) {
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

    private void editOwnerDetail() {
        // Final so the response callback can put it in the result intent. The number is not
        // re-validated here and may differ from the one the code was sent to.
        final String phone = newPhone.getText().toString().trim();
        String code = newcode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("手机验证码不能为空");
            return;
        }
        // The idencode == 0 test rejects any code typed before one was requested. Without it, a
        // typed "0" could never match anyway, but the message would still be correct.
        if (idencode == 0 || !code.equals(String.valueOf(idencode))) {
            ToastUtils.showToast("手机验证码不正确，请重新获取");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        // PBF003 to PBF005 are sent as empty strings; the new number goes in PBF007 and the typed
        // code as idencode.
        map.put("PBF003", "");
        map.put("PBF004", "");
        map.put("PBF005", "");
        map.put("PBF007", phone);
        map.put("idencode", code);
        DialogUtile.showLoading(EditPhoneActivity.this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.editOwnerDetail), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                // The dialog is closed before parsing, so it is also dismissed when the JSON is
                // invalid.
                DialogUtile.closeDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    String ret = object.getString("Ret");
                    if (ret.equals("1")) {
                        ToastUtils.showToast(getString(R.string.modification_success));
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        // Passes the launching intent's ownerDetail extra back unchanged, together
                        // with the new phone, under result code 100 for the caller.
                        intent.putExtra("ownerDetail", getIntent().getSerializableExtra("ownerDetail"));
                        setResult(100, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(object.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure here shows a fixed string resource, not the exception text
                    // that checkMobileCode shows.
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
