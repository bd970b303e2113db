/*
 * Shows the fee items and amount passed in by the launching Intent, lets the user pick WeChat or
 * Alipay, and on the pay button runs one of three server flows chosen by the Intent's "activity"
 * extra. The "shuidian" flow chains getOrderNumber, generatePrepaidOrder and queryOrderStatus:
 * each step starts from the previous step's success callback, and they share order_number. The
 * "wuye" flow sends the fee data and passes the returned signed fields to the WeChat SDK. The
 * "fangzu" flow saves a rent payment. When a final step succeeds, PaySuccessfulActivity opens and
 * this screen finishes.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.FeeInfoAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.FeeListEntity;
import com.jalsara.yezhu.bean.WXResultEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.SPUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.utils.WxShareAndLoginUtils;
import com.jalsara.yezhu.view.NoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the most recently created instance, assigned in onCreate before any view
     * setup.
     */
    public static RechargeActivity mActivity;
    private NoListView feeInfoList;
    private FeeListEntity feeListEntity;
    /**
     * 是否是微信
     */
    private boolean isWeChat = true;
    private ImageView back, wcxuan, zfbxuan;
    private TextView title, recharged, payMoney, name, room;
    private RelativeLayout zhifubao, weixin;
    private IWXAPI wxAPI;
    /**
     * paymentMoney comes from the "paymentMoney" extra in initView and is sent as the amount by
     * every flow; order_number is filled by getOrderNumber's success callback and read by
     * generatePrepaidOrder and queryOrderStatus, so those two depend on that call finishing first.
     */
    private String paymentMoney, order_number;
    /**
     * Parsed from the generatePrepaidOrder response; it is only checked for non-null data before
     * the status query runs.
     */
    private WXResultEntity wxResultEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mActivity = RechargeActivity.this;
        initView();
        initWXAPI();
    }

    /**
     * Creates and registers the WeChat API once; the null check turns later calls into no-ops. It
     * must have run before an ownerPayCost response reaches wxAPI.sendReq, which onCreate ensures.
     */
    protected void initWXAPI() {
        if (wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
    }


    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        recharged = (TextView) findViewById(R.id.recharged);
        payMoney = (TextView) findViewById(R.id.payMoney);
        room = (TextView) findViewById(R.id.room);
        name = (TextView) findViewById(R.id.name);
        zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
        weixin = (RelativeLayout) findViewById(R.id.weixin);
        wcxuan = (ImageView) findViewById(R.id.wcxuan);
        zfbxuan = (ImageView) findViewById(R.id.zfbxuan);
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        back.setOnClickListener(this);
        recharged.setOnClickListener(this);

        title.setText("支付");
        // Room label is built from three house-info fields, with the literal "单元" between the
        // second and third.
        room.setText(MyApplication.getHouseInfo().getPBH002() + MyApplication.getHouseInfo().getPBH003()
                + "单元" + MyApplication.getHouseInfo().getPBH005());
        name.setText(MyApplication.getLoginInfo().getHouseUserInfo().getUserName());

        //缴费详情列表添加适配器
        feeInfoList = (NoListView) findViewById(R.id.feeInfoList);
        // Fee items come from the serialized "dataBean" extra; if it is absent, the list is left
        // without an adapter and stays empty.
        feeListEntity = (FeeListEntity) getIntent().getSerializableExtra("dataBean");
        if (feeListEntity != null) {
            FeeInfoAdapter feeInfoAdapter = new FeeInfoAdapter(RechargeActivity.this, feeListEntity.getData());
            feeInfoList.setAdapter(feeInfoAdapter);
        }

        // An empty or missing amount leaves both labels at their layout text, but the same empty
        // or null value is still what the flows send as the amount.
        paymentMoney = getIntent().getStringExtra("paymentMoney");
        if (!TextUtils.isEmpty(paymentMoney)) {
            payMoney.setText(paymentMoney);
            recharged.setText("支付 ¥" + paymentMoney);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.weixin:
                // The two rows act as a radio pair: tapping one gives its indicator the selected
                // image and the other the unselected one. isWeChat starts true, and only
                // ownerPayCost reads it.
                zfbxuan.setBackgroundResource(R.mipmap.weixuanzhong1);
                wcxuan.setBackgroundResource(R.mipmap.xuanzhong1);
                isWeChat = true;
                break;
            case R.id.zhifubao:
                wcxuan.setBackgroundResource(R.mipmap.weixuanzhong1);
                zfbxuan.setBackgroundResource(R.mipmap.xuanzhong1);
                isWeChat = false;
                break;
            case R.id.recharged:

                // A missing extra, or a value other than the three known ones, makes the pay
                // button do nothing.
                String activityName = getIntent().getStringExtra("activity");
                if (!TextUtils.isEmpty(activityName)) {
                    if (activityName.equals("shuidian")) {
                        getOrderNumber();
                    } else if (activityName.equals("wuye")) {
                        ownerPayCost();
                    } else if (activityName.equals("fangzu")) {
                        saveRentPayInfo();
                    }
                }

                break;
        }
    }

    /**
     * Sends a rent payment record by GET with house and login IDs, Intent extras and the amount.
     * The "PAE347" extra is split on "至" into the two dates, so "X至Y" gives start_date "X" and
     * stop_date "Y".
     */
    private void saveRentPayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        String PAE347 = getIntent().getStringExtra("PAE347");
        String[] p = PAE347.split("至");
        params.put("PYK400", getIntent().getStringExtra("PYK400"));
        params.put("start_date", p[0]);
        params.put("stop_date", p[1]);
        params.put("PAE311", getIntent().getStringExtra("PAE311"));
        params.put("money", paymentMoney);

        // The loading dialog is closed in both callbacks, so every outcome dismisses it.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.saveRentPayInfo), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The decoded body loses its first character and its last two before JSON parsing.
                // For example, a 10-character body keeps indices 1 through 7. Bodies shorter than
                // 3 characters become "", which JSONObject rejects, so the catch branch shows the
                // exception text.
                String result = DecodeUtils.decode(response.body().string());
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint is read with the lowercase keys "ret" and "msg", while
                    // ownerPayCost and ownerPayJudge read "Ret" and "MsgInfo".
                    String Ret = jsonObject.getString("ret");
                    if (Ret.equals("1")) {
                        // Opens the success screen with no transition animation and removes this
                        // one from the back stack.
                        startActivity(new Intent(UiUtils.getAppContext(), PaySuccessfulActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });

    }

    /**
     * 业主物业缴费
     */
    private void ownerPayCost() {
        // Returns silently, with no dialog or message, when the "data" extra is empty.
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Keeps only the text before the first "total", then drops its first 8 and last 2
        // characters. For example, a 30-character prefix keeps indices 8 through 27 (20
        // characters). If "total" does not occur, the whole extra is trimmed the same way.
        String[] p = data.split("total");
        String s0 = p[0];
        data = s0.substring(8, s0.length() - 2);

        Map<String, String> params = new HashMap<>();
        params.put("total", paymentMoney);
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("DATA", data);//缴费的json数组数据
        // pay_type follows the row last selected in onClick.
        if (isWeChat) {
            params.put("pay_type", "WXPay");
        } else {
            params.put("pay_type", "ALIPay");
        }

        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.ownerPayCost), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded and trimmed the same way as in saveRentPayInfo.
                String result = DecodeUtils.decode(response.body().string());
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Ret = jsonObject.getString("Ret");
                    if (Ret.equals("1")) {
                        // When Ret is "1", the response is handled only through the WeChat SDK,
                        // and only if the WeChat package is installed; otherwise a toast asks the
                        // user to install it.
                        if (WxShareAndLoginUtils.isInstallApp(RechargeActivity.this, "com.tencent.mm")) {
                            String Out_trade_no = jsonObject.getString("Out_trade_no");
                            // The trade number goes into SPUtils under "Out_trade_no" only when it
                            // is non-empty, so an earlier stored value stays otherwise.
                            // ownerPayJudge takes a number of this kind as its parameter.
                            if (!TextUtils.isEmpty(Out_trade_no)) {
                                SPUtils.putString("Out_trade_no", Out_trade_no);
                            }
                            // PayReq fields are copied from the response JSON, except
                            // packageValue, which is fixed to "Sign=WXPay" as the WeChat
                            // app-payment request expects. sendReq hands off to the WeChat app,
                            // and no result comes back to this method.
                            PayReq req = new PayReq();
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.sign = jsonObject.getString("sign");
                            wxAPI.sendReq(req);
                        } else {
                            ToastUtils.showToast("您需要安装微信客户端");
                        }
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }

            }
        });


    }

    //查询微信支付的订单状态，“1”表示支付成功
    private void ownerPayJudge(String out_trade_no) {
        // Looks up a WeChat order by trade number without a loading dialog. On Ret "1" it opens
        // the success screen; otherwise it shows MsgInfo. A JSON error shows the generic failure
        // string instead of the exception text.
        Map<String, String> params = new HashMap<>();
        params.put("Out_trade_no", out_trade_no);

        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.ownerPayJudge), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Ret = jsonObject.getString("Ret");
                    if (Ret.equals("1")) {
                        startActivity(new Intent(UiUtils.getAppContext(), PaySuccessfulActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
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

    /**
     * 获取统一下单订单号
     */
    private void getOrderNumber() {
        // First step of the "shuidian" chain: posts the payment-type extra as pay_obj with the
        // house ID. On code "200" it stores "data" as order_number and calls generatePrepaidOrder.
        // The response is parsed as decoded, without the one-and-two-character trim used by the
        // Ret-based endpoints.
        Map<String, String> params = new HashMap<>();
        params.put("pay_obj", getIntent().getStringExtra("paymentType"));//这里选传的缴费类型编码
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.getOrderNumber), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // The dialog is dismissed here, so the later chain steps run without a loading
                // indicator.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    LogUtils.i(jsonObject.toString());
                    if (code.equals("200")) {
                        order_number = jsonObject.getString("data");
                        generatePrepaidOrder();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }

    //生成预付费订单
    private void generatePrepaidOrder() {
        // Second step; it relies on order_number already being set by getOrderNumber. If the
        // "user_code" or "meter_addr" extra is empty, it returns before any request, and the chain
        // ends without a message.
        Map<String, String> params = new HashMap<>();
        String user_code = getIntent().getStringExtra("user_code");
        if (TextUtils.isEmpty(user_code)) {
            return;
        }
        String meter_addr = getIntent().getStringExtra("meter_addr");
        if (TextUtils.isEmpty(meter_addr)) {
            return;
        }
        params.put("type", getIntent().getStringExtra("paymentType"));
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("pay_method", "4");//4表示APP
        params.put("user_code", user_code);
        params.put("meter_addr", meter_addr);//表地址
        params.put("order_number", order_number);//这里就是上面获取的统一下单订单号
        params.put("pay_money", paymentMoney);
        params.put("pay_gateway", "11");//固定传“11”

        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.generatePrepaidOrder), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    LogUtils.i(jsonObject.toString());
                    if (code.equals("200")) {
                        // The whole response is also mapped with Gson into WXResultEntity; only a
                        // non-null data field lets the chain continue to the status query.
                        wxResultEntity = new Gson().fromJson(result, new TypeToken<WXResultEntity>() {
                        }.getType());

                        if (wxResultEntity != null && wxResultEntity.getData() != null) {
                            queryOrderStatus();
                        }
                    } else {
                        ToastUtils.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    //查询支付订单
    private void queryOrderStatus() {
        // Final step: a single status query for order_number with no retry. Code "200" opens the
        // success screen; any other code shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOrderStatus), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    LogUtils.i(jsonObject.toString());
                    if (code.equals("200")) {
                        startActivity(new Intent(UiUtils.getAppContext(), PaySuccessfulActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

}
