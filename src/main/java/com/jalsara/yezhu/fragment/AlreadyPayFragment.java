/*
 * Shows the current house's unpaid fees and their total, and opens the recharge screen with them.
 * Each onResume sends a GET for the house; the network callback unwraps and parses the reply into
 * feeListEntity and substring, and a UI-thread task then fills the list and writes the summed
 * total into the money view. A recharge tap reads those shared fields and the displayed total
 * back, so it does nothing until a reply with at least one item has parsed.
 */
package com.jalsara.yezhu.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.adapter.FeeInfoAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.FeeListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.view.NoListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AlreadyPayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Running total, reset on the UI thread before each summation so overlapping replies do not
     * add onto each other's sum.
     */
    private double pae310;
    private NoListView feeInfoList;
    private TextView recharge;
    private TextView money;
    /**
     * Last parsed reply, written on the network thread and read on the UI thread; null before any
     * reply and after one that fails to parse.
     */
    private FeeListEntity feeListEntity;
    /**
     * Unwrapped reply text, forwarded to the recharge screen as data; it is set before parsing, so
     * it still holds the text when parsing fails.
     */
    private String substring;

    @Override
    protected void initData() {
        // A duration of 0 removes the base loading overlay at once.
        showSuccessView(0);

        feeInfoList = findViewById(R.id.feeInfoList);
        recharge = findViewById(R.id.recharge);
        money = findViewById(R.id.money);
        recharge.setOnClickListener(this);
    }



    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_already_pay;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recharge) {
            // fee data may not be loaded yet (or the request failed)
            if (feeListEntity != null && feeListEntity.getData() != null && feeListEntity.getData().size() != 0) {
                String string = money.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Strips the ¥ added when the total was shown, so "¥1200.75" becomes "1200.75".
                String paymentMoney = string.replaceAll("¥", "");
                Intent intent = new Intent(UiUtils.getAppContext(), RechargeActivity.class);
                intent.putExtra("dataBean",feeListEntity);
                intent.putExtra("paymentMoney",paymentMoney);
                intent.putExtra("data",substring);
                intent.putExtra("activity","wuye");
                activity.startActivity(intent);
                // Passing zero for both animations makes the screen switch without a transition.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the recharge screen reloads the fees and the
        // total.
        queryOweFee();

    }

    private void queryOweFee() {
        final FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        try {
            // If showing the loading dialog throws a NullPointerException, an error toast is shown
            // and no request is sent.
            DialogUtile.showLoading(activity);
        }catch(NullPointerException e){
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOweFeeList), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Closes the loading dialog first so a failed request does not leave it open.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String returnData = response.body().string();
                String decode = DecodeUtils.decode(returnData);
                // Drops the first character and the last two. For "(abc)\n" this keeps "abc". A
                // decoded reply shorter than 3 characters leaves an empty string.
                substring = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                // Closed before parsing so the parse-failure path, which returns early, also
                // dismisses it.
                DialogUtile.closeDialog();
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty string instead of throwing, which the null
                    // branch below shows as ¥0.0.
                    feeListEntity = gson.fromJson(substring, TypeToken.get(FeeListEntity.class).getType());
                } catch (JsonSyntaxException e) {
                    // Not JSON, e.g. an error page: nothing is left to pay from it.
                    feeListEntity = null;
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                    return;
                }
                // Views may only be touched on the UI thread, and this callback runs on a network
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared right before summing, on the UI thread, because this reply may
                        // follow an earlier one.
                        pae310 = 0.0;
                        if (feeListEntity == null || feeListEntity.getData() == null) {
                            money.setText("¥" + Math.round(pae310 * 100) / 100.0);
                        } else {
                            FeeInfoAdapter feeInfoAdapter = new FeeInfoAdapter(activity, feeListEntity.getData());
                            feeInfoList.setAdapter(feeInfoAdapter);
                            for (int i = 0; i < feeListEntity.getData().size(); i++) {
                                if (feeListEntity.getData().get(i).getPAE310() != null && !TextUtils.isEmpty(feeListEntity.getData().get(i).getPAE310())) {
                                    // Commas are removed before parsing, so "1,200.5" counts as
                                    // 1200.5; null or blank amounts are skipped.
                                    pae310 = pae310 + Double.parseDouble(feeListEntity.getData().get(i).getPAE310().replace(",", ""));
                                }
                            }
                            // Rounds to two places: 10.333 becomes 1033.3, rounds to 1033 and
                            // shows as ¥10.33; trailing zeros drop, so 12.50 shows as ¥12.5.
                            money.setText("¥" + Math.round(pae310 * 100) / 100.0);
                        }
                    }
                });
            }
        });
    }
}
