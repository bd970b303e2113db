/*
 * Shows the recharge history for one meter. On every resume it posts the meter address from the
 * launching intent, plus an optional user code, to the meterHistory endpoint, then decodes the
 * reply and fills the list. initView wires the views and the back button once from onCreate, while
 * meterHistory holds the request so it repeats each time the screen returns to the foreground. The
 * parsed reply is stored in powerPaymentRecordEntity by the network callback and read in the
 * Runnable posted to the UI thread. There, an empty history swaps the list for the nopic
 * placeholder.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.PowerPaymentRecordAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.PowerPaymentRecordEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerPaymentRecordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private TextView nopic;
    private ListView paymentList;

    /**
     * Holds the latest parsed reply; it is replaced on each successful fetch and read only inside
     * the UI-thread Runnable that follows the assignment.
     */
    private PowerPaymentRecordEntity powerPaymentRecordEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_payment_record);
        initView();

    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        nopic = findViewById(R.id.nopic);
        paymentList = findViewById(R.id.paymentList);
        back.setOnClickListener(this);

        title.setText("充值记录");
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means each return to the screen queries the server
        // again and builds a new adapter.
        meterHistory();
    }

    /**
     * meter_addr is the meter the launching screen names. user_code is added only when the
     * launching intent carries a non-empty one.
     */
    private void meterHistory() {
        Map<String,String> params = new HashMap<>();
        params.put("meter_addr", getIntent().getStringExtra("meter_addr"));
        String user_code = getIntent().getStringExtra("user_code");
        if (!TextUtils.isEmpty(user_code)){
            params.put("user_code",user_code);
        }
                    // The loading dialog is closed on both the failure path and the response path
                    // before any parsing, so a parse error still dismisses it.
                    DialogUtile.showLoading(this);
                    MyOkHttpUtils
                            .get()
                            .post(MyUrlUtils.getFullURL(UrlConst.meterHistory), params, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, final IOException e) {
                                    DialogUtile.closeDialog();
                                    ToastUtils.showToast(e.getMessage());
                                }
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is passed through DecodeUtils and the decoded text
                                    // is parsed whole, with no wrapper characters stripped.
                                    final String json = DecodeUtils.decode(response.body().string());
                                    DialogUtile.closeDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // Success is the string "200" in the code field; any other
                                        // value shows the server's MsgInfo text instead. A missing
                                        // field throws JSONException, which the catch reports as a
                                        // toast.
                                        if (jsonObject.getString("code").equals("200")){
                                            Gson gson = new Gson();
                                            // The same decoded text is parsed twice: once by
                                            // JSONObject for the status check, then by Gson into
                                            // the typed entity.
                                            powerPaymentRecordEntity = gson.fromJson(json,TypeToken.get(PowerPaymentRecordEntity.class).getType());

                                            // View updates are posted with runOnUiThread so they
                                            // run on the main thread whatever thread delivers the
                                            // callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // If data or the history wrapper is null, neither
                                                    // view's visibility changes, so whatever the layout
                                                    // or the previous fetch showed stays on screen.
                                                    if (powerPaymentRecordEntity.getData()!= null && powerPaymentRecordEntity.getData().getTengYangPayMentHistory() != null){
                                                        // An empty history shows the nopic placeholder and
                                                        // hides the list; a non-empty one does the reverse
                                                        // with a fresh adapter.
                                                        if (powerPaymentRecordEntity.getData().getTengYangPayMentHistory().getData().size() > 0){
                                                            PowerPaymentRecordAdapter powerPaymentAdapter = new PowerPaymentRecordAdapter(PowerPaymentRecordActivity.this,powerPaymentRecordEntity.getData().getTengYangPayMentHistory().getData());
                                                            paymentList.setAdapter(powerPaymentAdapter);

                                                            nopic.setVisibility(View.GONE);
                                                            paymentList.setVisibility(View.VISIBLE);
                                                        }else{
                                                            nopic.setVisibility(View.VISIBLE);
                                                            paymentList.setVisibility(View.GONE);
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
