/*
 * Shows the water meter readings of the current house and leads on to recharge or to the recharge
 * history. onResume calls meterData each time the screen becomes visible. meterData posts the
 * house id with type "16", decodes the reply and, on code "200", stores it in electricInfoEntity
 * and fills the text views on the main thread. onClick reads that same field, so the recharge and
 * record buttons go on only after a successful load has set a non-empty meter address. The
 * recharge path passes the typed amount, user code and meter address to RechargeActivity and then
 * closes this screen.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：水费信息
 */
public class WaterInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView recharge;
    private TextView title;
    private EditText money;
    private TextView monetary;
    private TextView right;
    private TextView tableId;
    private TextView total;
    private TextView charge_balance;
    private TextView updataTime;
    private TextView userNum;
    private TextView nodata;
    /**
     * Holds the last successful meterData reply and stays null until the first one arrives. It is
     * written from the network callback and read by onClick and by the UI runnable.
     */
    private ElectricInfoEntity electricInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_info);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        userNum = (TextView) findViewById(R.id.userNum);
        tableId = (TextView) findViewById(R.id.tableId);
        total = (TextView) findViewById(R.id.total);
        charge_balance = (TextView) findViewById(R.id.charge_balance);
        updataTime = (TextView) findViewById(R.id.updataTime);
        recharge = (TextView) findViewById(R.id.recharge);
        monetary = (TextView) findViewById(R.id.monetary);
        money = (EditText) findViewById(R.id.money);
        nodata = (TextView) findViewById(R.id.nodata);
        right.setVisibility(View.VISIBLE);//查询历史充值记录
        right.setText("充值记录");
        right.setOnClickListener(this);
        back.setOnClickListener(this);
        recharge.setOnClickListener(this);
        title.setText("水费信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                // Only emptiness is checked here; the text goes to RechargeActivity as entered,
                // minus surrounding spaces.
                final String strMoney = money.getText().toString().trim();
                if (TextUtils.isEmpty(strMoney)) {
                    ToastUtils.showToast("请输入需要充值的金额");
                    return;
                }
                // Blocks payment until meterData has loaded a reply whose data carries a meter
                // address, since both the address and the user code are taken from that reply
                // below.
                if(electricInfoEntity == null || electricInfoEntity.getData() == null || TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())){
                    ToastUtils.showToast("您的表单数据为空，暂时无法进行支付");
                    return;
                }
                if (TextUtils.isEmpty(electricInfoEntity.getData().getUser_code())) {
                    return;
                }
                // RechargeActivity receives the "activity", "paymentType", amount and the two ids
                // as extras; "16" is the same type value that meterData sends.
                Intent intent = new Intent(UiUtils.getAppContext(), RechargeActivity.class);
                intent.putExtra("activity", "shuidian");
                intent.putExtra("paymentType", "16");
                intent.putExtra("paymentMoney", strMoney);
                intent.putExtra("user_code", electricInfoEntity.getData().getUser_code());
                intent.putExtra("meter_addr", electricInfoEntity.getData().getMeter_addr());
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish removes this screen after starting recharge. The record path below keeps
                // it, so coming back from the records triggers onResume and a fresh meterData
                // call.
                finish();
                break;
            case R.id.right:
                if(electricInfoEntity == null || electricInfoEntity.getData() == null || TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())){
                    ToastUtils.showToast("您的表单数据为空，暂时无法查询充值记录");
                    return;
                }
                // The record screen needs only the meter address, so its check above is the
                // payment check without the amount or the user code.
                Intent intent1 = new Intent(UiUtils.getAppContext(), PowerPaymentRecordActivity.class);
                intent1.putExtra("meter_addr", electricInfoEntity.getData().getMeter_addr());
                startActivity(intent1);
                overridePendingTransition(0, 0);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        meterData();
    }

    /**
     * Requests this house's meter data. The loading dialog opened here is closed in both
     * callbacks. On a failed or non-"200" reply, the previous electricInfoEntity and the values
     * already shown are left as they were.
     */
    private void meterData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "16");
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(WaterInfoActivity.this);
        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.meterData), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The body is decoded before parsing. The decoded text is parsed once as a
                // JSONObject to check "code", and again by Gson into ElectricInfoEntity.
                String json = DecodeUtils.decode(result);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    LogUtils.i(jsonObject.toString());
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        Type type = TypeToken.get(ElectricInfoEntity.class).getType();
                        electricInfoEntity = gson.fromJson(json, type);//用Gson解析Json数据，这里的参数是，json的字符串，以及解析成的对象类型
                        // Views may only be touched on the main thread, so the update is posted
                        // there with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (electricInfoEntity != null) {
                                    if (electricInfoEntity.getData() != null) {
                                        userNum.setText(MyApplication.getHouseInfo().getPBH002() + MyApplication.getHouseInfo().getPBH003() + "单元" + MyApplication.getHouseInfo().getPBH005());
                                        // Each value falls back when null or empty: the meter
                                        // address and read time show "--", usage shows "0m³", and
                                        // balance and month fare show "0元". For example, a usage
                                        // of "12" shows "12m³".
                                        tableId.setText(electricInfoEntity.getData().getMeter_addr() != null && !TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr()) ? electricInfoEntity.getData().getMeter_addr() : "--");
                                        total.setText(electricInfoEntity.getData().getMonth_use_number() != null && !TextUtils.isEmpty(electricInfoEntity.getData().getMonth_use_number()) ? electricInfoEntity.getData().getMonth_use_number() + "m³" : "0m³");
                                        charge_balance.setText(electricInfoEntity.getData().getReserve() != null && !TextUtils.isEmpty(electricInfoEntity.getData().getReserve()) ? electricInfoEntity.getData().getReserve() + "元" : "0元");
                                        monetary.setText(electricInfoEntity.getData().getMonth_used_fare() != null && !TextUtils.isEmpty(electricInfoEntity.getData().getMonth_used_fare()) ? electricInfoEntity.getData().getMonth_used_fare() + "元" : "0元");
                                        updataTime.setText(electricInfoEntity.getData().getRead_time() != null && !TextUtils.isEmpty(electricInfoEntity.getData().getRead_time()) ? electricInfoEntity.getData().getRead_time() : "--");
                                        // The no-data notice is shown only when the reply has no
                                        // meter address, which is also the condition that blocks
                                        // the recharge and record buttons.
                                        if (electricInfoEntity.getData().getMeter_addr() == null || TextUtils.isEmpty(electricInfoEntity.getData().getMeter_addr())) {
                                            nodata.setVisibility(View.VISIBLE);
                                            nodata.setText("(该房间暂无水表信息)");
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        //获取返回中的错误信息
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    // Reached on unparsable text or a missing "code". A missing "MsgInfo" on the
                    // error branch also lands here and shows the generic failure text.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
