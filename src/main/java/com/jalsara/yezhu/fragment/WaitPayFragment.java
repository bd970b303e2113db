/*
 * Shows a household's fee records for one year-month and their rounded total. initData builds the
 * date dialog and initView binds the views and defaults the month to the device's current
 * year-month. Both onResume and a month picked in the dialog call queryHistoryPayCost, which sends
 * the house identifiers and month to the fee endpoint, decodes and trims the reply and parses it
 * into FeeHistoryEntity. The list, the empty-state label and the total are then updated on the UI
 * thread. The selected month (yearsm) and the last parsed result (feeHistoryEntity) are shared
 * across these calls.
 */
package com.jalsara.yezhu.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.adapter.FeeRecordAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.FeeHistoryEntity;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.view.DateTimeDialogOnlyYMD;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WaitPayFragment extends BaseFragment implements View.OnClickListener, DateTimeDialogOnlyYMD.MyOnDateSetListener {

    private TextView money, tvDate;

    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYM;//日期选择对话框
    private String yearsm;
    private ListView feeList;
    private FeeHistoryEntity feeHistoryEntity;
    private TextView nopic;

    @Override
    protected void initData() {
        showSuccessView(0);

        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        dateTimeDialogOnlyYM = new DateTimeDialogOnlyYMD(activity, this,
                false, true, true);
        initView();

    }

    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_wait_pay;
    }

    private void initView() {
        money = (TextView) findViewById(R.id.money);
        tvDate = (TextView) findViewById(R.id.date);
        nopic = (TextView) findViewById(R.id.nopic);
        feeList = (ListView) findViewById(R.id.feeList);


        tvDate.setOnClickListener(this);


        // TextUtils.isEmpty already covers null, so a month kept from an earlier pick is left as
        // is and only a missing one gets the device default.
        if (TextUtils.isEmpty(yearsm) || yearsm == null) {
            yearsm = BasisTimesUtils.getDeviceTimeOfYM();
        }

        tvDate.setText(yearsm);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.date:
                dateTimeDialogOnlyYM.hideOrShow();
                break;
        }
    }

    //更新回来的时间
    @Override
    public void onDateSet(Date date, int selectWhere) {
        String dateStr = mFormatter.format(date);
        // The yyyy-MM-dd format always splits into year, month and day, so time[0] and time[1]
        // rebuild a yyyy-MM month and the day is dropped.
        String[] time = dateStr.split("-");

        // Only selection mode 2 reloads data; any other mode leaves the month and list unchanged.
        if (selectWhere == 2) {
            yearsm = time[0] + "-" + time[1];
            tvDate.setText(yearsm);
            queryHistoryPayCost(yearsm);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        queryHistoryPayCost(yearsm);
    }


    //查询物业费
    private void queryHistoryPayCost(String yearsm) {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        Map<String, String> paramInfo = new HashMap<>();
        paramInfo.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        paramInfo.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        paramInfo.put("PAE304", yearsm);
        try {
            // If the loading dialog cannot be shown, a toast is raised and the request is not
            // sent.
            DialogUtile.showLoading(activity);
        } catch (NullPointerException e) {
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryHistoryPayCost), paramInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            // The running total lives in this per-request callback, so each query starts from 0
            // and totals from earlier months never carry over.
            private double pae310;

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = DecodeUtils.decode(response.body().string());
                // The reply must be at least 3 characters or it becomes empty; otherwise the first
                // character and the last two are cut off, e.g. a 10-character string keeps
                // characters 1 to 7. An empty string makes Gson return null, which run() treats as
                // no data.
                String json = content.length() < 3 ? "" : content.substring(1, content.length() - 2);
                Gson gson = new Gson();
                TypeToken<FeeHistoryEntity> typeToken = TypeToken.get(FeeHistoryEntity.class);
                try {
                    feeHistoryEntity = gson.fromJson(json, typeToken.getType());
                } catch (JsonSyntaxException e) {
                    // Not JSON, e.g. an error page: the views stay as they were.
                    DialogUtile.closeDialog();
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                    return;
                }
                DialogUtile.closeDialog();
                // The callback may run off the main thread, so all view changes are posted through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With no entity or no data list, the views keep whatever the previous
                        // query showed.
                        if (feeHistoryEntity == null || feeHistoryEntity.getData() == null) {
                            return;
                        }
                        if (feeHistoryEntity.getData().size() > 0) {
                            feeList.setVisibility(View.VISIBLE);
                            FeeRecordAdapter adapter = new FeeRecordAdapter(activity, feeHistoryEntity.getData());
                            feeList.setAdapter(adapter);
                            for (int i = 0; i < feeHistoryEntity.getData().size(); i++) {
                                // Commas are removed before parsing, so "1,234.50" adds 1234.5;
                                // every amount must be numeric once the commas are gone.
                                pae310 += Double.parseDouble(feeHistoryEntity.getData().get(i).getPAE310().replace(",", ""));
                            }
                            nopic.setVisibility(View.GONE);
                        } else {
                            nopic.setVisibility(View.VISIBLE);
                            feeList.setVisibility(View.GONE);
                        }

                        // Rounds to two decimals: 12.345 becomes 1234.5, rounds to 1235 and
                        // divides back to 12.35. An empty list shows ￥0.0.
                        money.setText("￥" + Math.round(pae310 * 100) / 100.0);

                    }
                });

            }
        });
    }

}
