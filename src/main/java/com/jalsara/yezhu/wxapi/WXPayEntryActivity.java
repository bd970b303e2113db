/*
 * Receives the result of a WeChat payment through the SDK's IWXAPI, which hands the launching
 * intent, and any later one, to onResp. A successful pay response starts a server check of the
 * stored order number with an HTTP GET, and the decoded JSON reply decides the toast. A cancel or
 * a failure shows a toast and closes the screen. The back and record buttons close both this
 * screen and the RechargeActivity instance held in its static field.
 */
package com.jalsara.yezhu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.SPUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private ImageView back;
    private TextView title;
    private TextView record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // handleIntent needs the API object, and it passes the intent's request or response to
        // this activity's onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        record = findViewById(R.id.record);

        record.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("支付成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.record:
                // Both buttons close the recharge screen through its static mActivity field and
                // then this one, so the two screens close together.
                RechargeActivity.mActivity.finish();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matched to the newest intent when the activity is reused, and
        // the SDK then parses that intent just as in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i(TAG + "onPayFinish, errCode = " + resp.errCode);
        // Codes other than 0 and -2 get this toast before the type check, so a failed pay response
        // of type 5 shows two toasts, this one and the one below.
        if (resp.errCode != 0 && resp.errCode != -2) {
            showToast(this, "微信支付失败, errCode：" + resp.errCode);
        }
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                // The order number is read under the key Out_trade_no with an empty default, and
                // the activity stays open while the server check runs.
                String Out_trade_no = SPUtils.getString("Out_trade_no", "");
                ownerPayJudge(Out_trade_no);
            } else if (resp.errCode == -2) {
                showToast(this, "用户取消支付");
                finish();
            } else {
                showToast(this, "支付失败，其他异常情形");
                finish();
            }
        }
    }

    private void ownerPayJudge(String Out_trade_no) {
        Map<String, String> params = new HashMap();
        params.put("Out_trade_no", Out_trade_no);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.ownerPayJudge), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                String subData = DecodeUtils.decode(data);
                // The decoded text loses its first character and its last two, so a 10-character
                // string keeps indexes 1 to 7. Anything shorter than 3 characters becomes empty,
                // the JSONObject constructor then throws, and the failure message is shown.
                subData = subData.length() < 3 ? "" : subData.substring(1, subData.length() - 2);
                try {
                    JSONObject object = new JSONObject(subData);
                    // Any Ret other than "1" shows MsgInfo from the same object, and a missing key
                    // throws JSONException into the catch below.
                    if (object.getString("Ret").equals("1")) {
                        ToastUtils.showToast("微信支付成功");
                    } else {
                        ToastUtils.showToast(object.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    private void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        LogUtils.i(TAG + msg);
    }
}
