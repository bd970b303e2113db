/*
 * Shows the current house's electricity meter readings and lets the user start a top-up or open
 * the top-up record screen. Each time the screen resumes, meterData posts the house id with type
 * "64", decodes the reply, and stores it in electricInfoEntity only when its code is "200". The
 * stored entity then fills the text views on the UI thread. The click handler reads the same
 * field, so the recharge and record actions go ahead only after a successful reply has been
 * stored.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.ElectricInfoEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.LogUtils;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信息
 */

public class ElectricInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title,userNum,tableId,total,charge_balance,updataTime,recharge,monetary,nodata,right;
    private EditText money;
    private LinearLayout linear;
    /**
     * Last successful meter reply. It stays null until the first "200" response, and a later
     * failed or non-200 reply leaves the earlier value in place for the buttons to use.
     */
    private ElectricInfoEntity electricInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_info);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        userNum = (TextView) findViewById(R.id.userNum);
        tableId = (TextView) findViewById(R.id.tableId);
        total = (TextView) findViewById(R.id.total);
        charge_balance = (TextView) findViewById(R.id.charge_balance);
        updataTime = (TextView) findViewById(R.id.updataTime);
        recharge = (TextView) findViewById(R.id.recharge);
        monetary= (TextView) findViewById(R.id.monetary);
        money = (EditText) findViewById(R.id.money);
        nodata = (TextView) findViewById(R.id.nodata);
        right = (TextView) findViewById(R.id.right);
        // The shared header's right-hand view is shown and relabelled as the top-up record entry;
        // its click goes to the R.id.right branch of onClick.
        right.setVisibility(View.VISIBLE);
        right.setText("充值记录");

        right.setOnClickListener(this);
        back.setOnClickListener(this);
        recharge.setOnClickListener(this);
        title.setText("电费信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.recharge:
                // The amount is only trimmed and checked for emptiness, not parsed, so any
                // non-empty text is handed to RechargeActivity as a string.
                String strMoney = money.getText().toString().trim();
                if(TextUtils.isEmpty(strMoney)){
                    ToastUtils.showToast("请输入需要充值的金额");
                    return;
                }
                // A user code is required before payment; a missing entity, missing data or empty
                // code all give the same toast.
                if(electricInfoEntity == null || electricInfoEntity.getData() == null
                        || TextUtils.isEmpty(electricInfoEntity.getData().getUser_code())){
                    ToastUtils.showToast("您的表单数据为空，暂时无法进行支付");
                    return;
                }
                // An empty meter address stops the payment silently, with no toast, unlike the
                // user-code check above.
                if(TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())){
                    return;
                }
                Intent intent = new Intent(UiUtils.getAppContext(), RechargeActivity.class);
                // These extras are read by RechargeActivity; the payment type "64" is the same
                // value sent as "type" in meterData.
                intent.putExtra("activity","shuidian");
                intent.putExtra("paymentType","64");
                intent.putExtra("paymentMoney",strMoney);
                intent.putExtra("user_code",electricInfoEntity.getData().getUser_code());
                intent.putExtra("meter_addr",electricInfoEntity.getData().getMeter_addr());
                startActivity(intent);
                overridePendingTransition(0,0);
                // This screen closes after the payment screen opens, so going back from payment
                // does not land here again.
                finish();
                break;
            // The record screen needs only the meter address. This screen stays open underneath,
            // so returning to it triggers onResume and a fresh meter query.
            case R.id.right:
                if(electricInfoEntity == null || electricInfoEntity.getData() == null
                        || TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())){
                    ToastUtils.showToast("您的表单数据为空，暂时无法查询充值记录");
                    return;
                }
                Intent record = new Intent(UiUtils.getAppContext(), PowerPaymentRecordActivity.class);
                record.putExtra("meter_addr",electricInfoEntity.getData().getMeter_addr());
                startActivity(record);
                overridePendingTransition(0,0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume rather than onCreate reloads the readings each time the screen
        // comes back to the front, for example after the record screen.
        meterData();

    }

    private void meterData() {
        final Map<String,String> map  = new HashMap<>();
        map.put("type","64");
        // The request is keyed by the current house's PBH001 taken from MyApplication; the type
        // "64" selects the electricity data.
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.meterData), map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the loading dialog is closed and the exception message is
                // shown; electricInfoEntity keeps whatever it held before.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed through DecodeUtils before any JSON parsing, and it is read
                // only once.
                final String result = DecodeUtils.decode(response.body().string());

                // The dialog is closed before parsing, so a JSON error below still leaves it
                // dismissed.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is read as a string; if the "code" key is missing, getString throws
                    // and the catch shows the generic failure toast.
                    String code = jsonObject.getString("code");
                    LogUtils.i(jsonObject.toString());
                    if(code.equals("200")){
                        // Gson parses the whole decoded reply into the entity. The field is
                        // replaced only on this "200" path, and that is what the click checks rely
                        // on.
                        electricInfoEntity = new Gson().fromJson(result, new TypeToken<ElectricInfoEntity>(){}.getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(electricInfoEntity != null && electricInfoEntity.getData() != null)
                                {
                                    // The room label is house fields PBH002 and PBH003, then the
                                    // literal "单元", then PBH005, all joined with no separators.
                                    userNum.setText(MyApplication.getHouseInfo().getPBH002()+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());
                                    tableId.setText(electricInfoEntity.getData().getMeter_addr() != null && ! TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())?electricInfoEntity.getData().getMeter_addr():"--");
                                    // Each value falls back when it is null or empty. Numbers fall
                                    // back to zero with their unit and text falls back to "--".
                                    // For example, a reserve of "12.5" shows "12.5元", while a null
                                    // reserve shows "0元".
                                    total.setText(electricInfoEntity.getData().getMonth_use_number() != null && ! TextUtils.isEmpty(electricInfoEntity.getData().getMonth_use_number())?electricInfoEntity.getData().getMonth_use_number()+"kW·h":"0kW·h");
                                    charge_balance.setText(electricInfoEntity.getData().getReserve() != null && ! TextUtils.isEmpty(electricInfoEntity.getData().getReserve())?electricInfoEntity.getData().getReserve()+"元":"0元");
                                    monetary.setText(electricInfoEntity.getData().getMonth_used_fare() != null && ! TextUtils.isEmpty(electricInfoEntity.getData().getMonth_used_fare())?electricInfoEntity.getData().getMonth_used_fare() + "元":"0元");
                                    updataTime.setText(electricInfoEntity.getData().getRead_time() != null && ! TextUtils.isEmpty(electricInfoEntity.getData().getRead_time())?electricInfoEntity.getData().getRead_time():"--");
                                    // The notice is only ever made visible here, when the reply
                                    // has no meter address. The recharge and record actions refuse
                                    // to continue in that case.
                                    if(electricInfoEntity.getData().getMeter_addr() == null || TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())){
                                        nodata.setVisibility(View.VISIBLE);
                                        nodata.setText("(该房间暂无电表信息)");
                                    }
                                }
                            }
                        });
                    }else {
                        // Any code other than "200" shows the server's MsgInfo text. A missing
                        // MsgInfo key throws JSONException and falls through to the generic toast.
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
