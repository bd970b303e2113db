/*
 * Reset-password screen: two new-password fields are checked locally and, if they match, posted
 * along with the mobile number from the launching intent's "phone" extra to the forgetOwnerPwd
 * endpoint. The response is decoded and trimmed to a JSON object whose Ret field decides the
 * outcome: "1" shows the server message and closes the screen, anything else only shows the
 * message.
 */
package com.jalsara.yezhu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private EditText newPassword;
    private EditText newPassword1;
    private TextView change;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        initView();
    }
    private void initView() {
        // Duration 0 removes the loading view immediately, since nothing is loaded before the form
        // is usable.
        showSuccessView(0);

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        change = (TextView) findViewById(R.id.change); // 找回
        newPassword = (EditText) findViewById(R.id.newPassword); // 新密码
        newPassword1 = (EditText) findViewById(R.id.newPassword1); // 确认密码

        back.setOnClickListener(this);
        change.setOnClickListener(this);

        title.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change:
                forgetOwnerPwd();
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty new password, empty confirmation,
     * then mismatch. Both values are trimmed first, so whitespace-only input counts as empty and
     * surrounding spaces are ignored in the comparison.
     */
    private void forgetOwnerPwd() {
        final String newPwd = newPassword.getText().toString().trim(); // 新密码
        final String confirmPwd = newPassword1.getText().toString().trim(); // 重复新密码
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("新密码不能为空。");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast("请再次输入新密码。");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast("两次输入的新密码不一致，请重新输入。");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("confirmpwd", confirmPwd);
            map.put("password", newPwd);
            // getStringExtra returns null when the screen was started without a phone extra.
            map.put("mobile", getIntent().getStringExtra("phone"));
            DialogUtile.showLoading(this);

            MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.forgetOwnerPwd), map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DialogUtile.closeDialog();
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String decode = response.body().string();
                    decode = DecodeUtils.decode(decode);
                    // Drops the first character and the last two: a 20-character decoded body
                    // keeps characters 1 to 17. Anything shorter than 3 becomes empty, which makes
                    // the JSONObject constructor throw and lands in the catch below.
                    decode = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                    // Closing before parsing means the dialog also closes when parsing fails.
                    DialogUtile.closeDialog(); // 关闭dialog
                    try {
                        JSONObject jsonObject = new JSONObject(decode);
                        String ret = jsonObject.getString("Ret");
                        if(ret.equals("1")){
                            ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                            finish();
                        }else{
                            ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(e.toString());
                    }
                }
            });
        }
    }
}
