/*
 * Displays the current house's service standards in an expandable list, fetched again each time
 * the screen resumes. onCreate wires the views through initView, which calls initData to set the
 * title and back button. onResume then calls queryFeeStandard; its callback parses the reply with
 * Gson and fills the list on the UI thread. An empty result hides the list and shows the nopic
 * placeholder.
 */
package com.jalsara.yezhu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.ExpandableListviewAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.StandardEntity;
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
import okhttp3.Callback;
import okhttp3.Response;

public class ServiceStandardActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, nopic;
    private ExpandableListView expand_list;
    private ImageView back;
    /**
     * Replaced by each query's parsed result and read only inside the runOnUiThread block.
     */
    private StandardEntity standardEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_standard);
        initView();
    }

    private void initData() {
        back.setOnClickListener(this);
        title.setText("服务标准");
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);
        expand_list = (ExpandableListView) findViewById(R.id.expand_list);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the request runs on every resume, returning from another screen refetches the
        // data and shows the loading dialog again.
        queryFeeStandard();
    }

    /**
     * 查询服务标准
     */
    private void queryFeeStandard() {
        Map<String, String> params = new HashMap<>();
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryFeeStandard), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two before parsing. For example, a
                // 12-character body keeps indices 1 through 9. A body under 3 characters becomes
                // "", for which Gson returns null, so the list is left unchanged.
                result = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                standardEntity = new Gson().fromJson(result, new TypeToken<StandardEntity>() {
                }.getType());

                // The adapter and visibility changes are posted to the main thread because they
                // touch views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A null entity or null data leaves the screen as it was. A non-empty list
                        // gets an adapter with group 0 expanded, which is safe because size is
                        // above 0. An empty list swaps the list for the placeholder.
                        if (standardEntity != null && standardEntity.getData() != null) {
                            if (standardEntity.getData().size() > 0) {
                                ExpandableListviewAdapter adapter = new ExpandableListviewAdapter(ServiceStandardActivity.this, standardEntity.getData());
                                expand_list.setAdapter(adapter);
                                //默认第一个展开
                                expand_list.expandGroup(0);
                            } else {
                                nopic.setVisibility(View.VISIBLE);
                                expand_list.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

    }
}
