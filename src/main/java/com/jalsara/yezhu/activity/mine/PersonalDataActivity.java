/*
 * Shows the owner's profile and keeps a single OwnerDetail in memory. initData takes it from the
 * launching intent or fetches it with queryOwnerDetail, and showOwnerDetail fills the views from
 * its first data entry. The same object goes to EditPhoneActivity and may come back in its result.
 * onActivityResult writes the new phone into that object and the label instead of querying again.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.OwnerDetail;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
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

/**
 * @ClassName: PersonalDataActivity
 * @Description: 个人资料。显示业主的头像、姓名、手机号、身份证号；数据来自 MineFragment 传来的
 * "ownerDetail"，没有时自己查询 queryOwnerDetail。点手机号一行进入 EditPhoneActivity 修改手机号。
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for EditPhoneActivity; it answers with result code 100 as well.
     */
    private static final int EDIT_PHONE = 100;

    private ImageView back;
    private TextView title;
    private ImageView touxiang;
    private TextView name, phone, card;
    private LinearLayout shoujihao;
    /**
     * Stays null until the intent extra or the query's answer arrives; onClick and
     * onActivityResult check for null because the query may still be pending.
     */
    private OwnerDetail ownerDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();
        // The order matters: initData can call showOwnerDetail at once, and that method writes
        // into views that only initView has looked up.
        initData();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        card = (TextView) findViewById(R.id.card);
        shoujihao = (LinearLayout) findViewById(R.id.shoujihao);

        title.setText("个人资料");

        back.setOnClickListener(this);
        shoujihao.setOnClickListener(this);
    }

    private void initData() {
        ownerDetail = (OwnerDetail) getIntent().getSerializableExtra("ownerDetail");
        // MineFragment passes the extra only once its own query has answered.
        if (ownerDetail != null) {
            showOwnerDetail();
        } else {
            queryOwnerDetail();
        }
    }

    /**
     * Only the first data entry is shown, as in MineFragment. PBF005 is the name, PBF007 the
     * phone, PBF003 the ID card number and PBF021 the avatar.
     */
    private void showOwnerDetail() {
        // A missing or empty data list leaves all four views as they are; no message is shown.
        if (ownerDetail.getData() != null && ownerDetail.getData().size() > 0) {
            OwnerDetail.DataBean dataBean = ownerDetail.getData().get(0);
            name.setText(dataBean.getPBF005());
            phone.setText(dataBean.getPBF007());
            card.setText(dataBean.getPBF003());
            ImageLoaderUtils.displayRound(this, touxiang, dataBean.getPBF021());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.shoujihao:// 修改手机号
                Intent intent = new Intent(UiUtils.getAppContext(), EditPhoneActivity.class);
                // Forwarded only when known, so EditPhoneActivity may receive no ownerDetail extra
                // if the query has not answered yet.
                if (ownerDetail != null) {
                    intent.putExtra("ownerDetail", ownerDetail);
                }
                startActivityForResult(intent, EDIT_PHONE);
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditPhoneActivity sets 100 only after the server accepted the new phone; Back leaves
        // the old one.
        if (requestCode == EDIT_PHONE && resultCode == 100) {
            // A returned detail replaces the local one. The new phone is then written into its
            // first entry, so a later trip to EditPhoneActivity carries the updated number.
            String newPhone = data.getStringExtra("phone");
            OwnerDetail detail = (OwnerDetail) data.getSerializableExtra("ownerDetail");
            if (detail != null) {
                ownerDetail = detail;
            }
            if (ownerDetail != null && ownerDetail.getData() != null && ownerDetail.getData().size() > 0) {
                ownerDetail.getData().get(0).setPBF007(newPhone);
            }
            phone.setText(newPhone);
        }
    }

    /**
     * 查询业主详情
     */
    private void queryOwnerDetail() {
        Map<String, String> params = new HashMap<>();
        // PBF001 from the stored login is the only parameter; getLoginInfo is used without a null
        // check, so a login must exist.
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerDetail), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The loading dialog is closed on both paths. In onResponse this happens before
                // parsing, so a JSON error still clears it.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops one character at the front and two at the end before parsing; a
                // 12-character string keeps indexes 1 to 9. Text shorter than 3 characters becomes
                // empty, which makes the JSONObject constructor throw and leads to the failure
                // toast.
                final String strJSon = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(strJSon);
                    // With org.json, getJSONArray throws JSONException when "data" is absent or
                    // not an array, so such a reply ends in the catch branch below.
                    if (jsonObject.getJSONArray("data") != null) {
                        // Gson parses the same trimmed text into OwnerDetail on the network
                        // thread. Only showOwnerDetail moves to the UI thread, because it touches
                        // views.
                        ownerDetail = new Gson().fromJson(strJSon, TypeToken.get(OwnerDetail.class).getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOwnerDetail();
                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
