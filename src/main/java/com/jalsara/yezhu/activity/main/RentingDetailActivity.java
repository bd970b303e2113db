/*
 * Shows one rent bill and starts its payment. The bill summary arrives in the intent as a
 * serialized RentListEntity.MsgInfoBean; initView reads it once and arranges the layout by its
 * paid status. Each onResume then asks the server for the bill detail by house ID and the bill's
 * PYK400 and fills the amounts. The fetched RentDetailEntity is kept in rentDetailEntity, and the
 * pay button acts only once both it and dataBean are present. Pay passes the due amount and the
 * typed remark to RechargeActivity and closes this screen.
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
import com.jalsara.yezhu.bean.RentDetailEntity;
import com.jalsara.yezhu.bean.RentListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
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

public class RentingDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private TextView room;
    private TextView leaseTime;
    private TextView total;
    private TextView charge_balance;
    private TextView payMoney;
    private LinearLayout payTime;
    private TextView paymentTime;
    private TextView paymentMethod;
    private EditText edit_context;
    private TextView zujin;
    private TextView zonghe;
    private TextView pay;



    /**
     * Bill summary from the launching intent. It is null when the extra is missing, in which case
     * no detail is requested and pay does nothing.
     */
    private RentListEntity.MsgInfoBean dataBean;
    /**
     * Null until the first successful detail fetch; the pay handler reads its first MsgInfo entry.
     */
    private RentDetailEntity rentDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renting_detail);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        room = findViewById(R.id.room);
        leaseTime = findViewById(R.id.leaseTime);
        total = findViewById(R.id.total);
        charge_balance = findViewById(R.id.charge_balance);
        paymentMethod = findViewById(R.id.paymentMethod);
        payMoney = findViewById(R.id.payMoney);
        payTime = findViewById(R.id.payTime);
        paymentTime = findViewById(R.id.paymentTime);
        edit_context = findViewById(R.id.edit_context);
        zujin = findViewById(R.id.zujin);
        zonghe = findViewById(R.id.zonghe);
        pay = findViewById(R.id.pay);
        pay.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("详情");

        // PAE349 holds the paid status as text. 已缴纳 (paid) hides the pay button, shows the
        // payment-time row and locks the remark field; 未缴纳 (unpaid) only hides the payment-time
        // row. Any other or empty value keeps the layout's defaults.
        dataBean = (RentListEntity.MsgInfoBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null){
            if (!TextUtils.isEmpty(dataBean.getPAE349())){
                if (dataBean.getPAE349().equals("已缴纳")){
                    pay.setVisibility(View.GONE);
                    payTime.setVisibility(View.VISIBLE);
                    edit_context.setEnabled(false);
                }else if(dataBean.getPAE349().equals("未缴纳")){
                    payTime.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                // Together with the next check, this makes a tap before the detail has loaded do
                // nothing, instead of launching RechargeActivity without an amount.
                if (dataBean == null){
                    return;
                }
                if (rentDetailEntity == null || rentDetailEntity.getMsgInfo() == null){
                    return;
                }
                // The amount sent is PAE310, the same value shown as the due amount for an unpaid
                // bill; the remark is whatever is currently in edit_context.
                Intent intent = new Intent(UiUtils.getAppContext(),RechargeActivity.class);
                intent.putExtra("activity","fangzu");
                intent.putExtra("paymentMoney",rentDetailEntity.getMsgInfo().get(0).getPAE310());
                intent.putExtra("PYK400",dataBean.getPYK400());
                intent.putExtra("PAE311",edit_context.getText().toString());
                intent.putExtra("PAE347",rentDetailEntity.getMsgInfo().get(0).getPAE347());
                startActivity(intent);
                // With zero animations the switch to RechargeActivity is instant, and finish
                // removes this screen, so leaving RechargeActivity does not come back here.
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume rewrites every detail field. For a paid bill that also resets
        // the remark to the server's PAE311, while an unpaid bill keeps any typed remark.
        queryHousePayMentDetail();
    }

    private void queryHousePayMentDetail() {
        Map<String,String> params = new HashMap<>();
        // PBH001 is put before the dataBean check, but the early return below drops the map, so a
        // missing dataBean sends nothing and shows no loading dialog.
        params.put("PBH001",MyApplication.getHouseInfo().getPBH001());
        if (dataBean == null){
            return;
        }
        params.put("PYK400",dataBean.getPYK400());
        DialogUtile.showLoading(this);
        MyOkHttpUtils
                .get()
                .requestGet(MyUrlUtils.getFullURL(UrlConst.queryHousePayMentDetail),params,new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        String decode = DecodeUtils.decode(body);
                        // strip the characters wrapping the JSON payload
                        String substring = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        DialogUtile.closeDialog();
                        try {
                            // A decoded body shorter than 3 chars becomes an empty string, which
                            // JSONObject rejects, so that case ends in the catch's toast.
                            JSONObject jsonObject = new JSONObject(substring);
                            // Ret "1" means success; any other value shows MsgInfo as a toast and
                            // leaves rentDetailEntity as it was.
                            if (jsonObject.getString("Ret").equals("1")){
                                Gson gson = new Gson();
                                rentDetailEntity = gson.fromJson(substring, TypeToken.get(RentDetailEntity.class).getType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rentDetailEntity != null && rentDetailEntity.getMsgInfo() != null){
                                            // Every field comes from the first MsgInfo entry, and
                                            // amounts get the 元 (yuan) suffix; charge_balance uses
                                            // the top-level SumUpMoney instead of the entry.
                                            room.setText(rentDetailEntity.getMsgInfo().get(0).getPAE303());
                                            leaseTime.setText(rentDetailEntity.getMsgInfo().get(0).getPAE309());
                                            total.setText(rentDetailEntity.getMsgInfo().get(0).getPAE305()+ "元");
                                            charge_balance.setText(rentDetailEntity.getSumUpMoney() + "元");
                                            zujin.setText(rentDetailEntity.getMsgInfo().get(0).getPAE352() + "元");
                                            zonghe.setText(rentDetailEntity.getMsgInfo().get(0).getPAE350() + "元");
                                            paymentMethod.setText(rentDetailEntity.getMsgInfo().get(0).getPAE346());
                                            paymentTime.setText(rentDetailEntity.getMsgInfo().get(0).getPAE304());

                                            // payMoney shows PAE306 for a paid bill and PAE310 for
                                            // an unpaid one. Calling equals on the literal keeps a
                                            // null status from throwing; in that case payMoney is
                                            // left unset.
                                            if ("已缴纳".equals(dataBean.getPAE349())){
                                                payMoney.setText(rentDetailEntity.getMsgInfo().get(0).getPAE306() + "元");
                                                edit_context.setText(rentDetailEntity.getMsgInfo().get(0).getPAE311());
                                            }else if ("未缴纳".equals(dataBean.getPAE349())){
                                                payMoney.setText(rentDetailEntity.getMsgInfo().get(0).getPAE310() + "元");
                                            }
                                        }


                                    }
                                });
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
