/*
 * Shows the details of one repair request, identified by the "pyk001" extra in the launching
 * Intent. On every onResume it queries the server, decodes and trims the reply, maps it with Gson
 * to RepairProcessEntity and fills in the views on the UI thread. When the status is "已完成", it
 * either shows the saved evaluation or offers a button that opens EvaluatedActivity with the same
 * id. Coming back from there triggers onResume again, which reloads the data.
 */
package com.jalsara.yezhu.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.ServiceProAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.RepairProcessEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.LogUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 服务详情
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back,pic1,pic2,pic3;
    private TextView title,status,context,toEvaluate,evaluate,time,evaluateInfo;
    private ListView serDeaList;
    /**
     * Replaced after each reply whose Ret is "1". It is written on the network callback's thread
     * and read inside the Runnable that fills the views.
     */
    private RepairProcessEntity repairProcessEntity;
    /**
     * Holds the evaluation views and is made visible only for a finished request that has an
     * evaluation.
     */
    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        initView();
    }

    private void initView() {
        showSuccessView(0);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        status = findViewById(R.id.status);
        context = findViewById(R.id.context);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);
        serDeaList = findViewById(R.id.serDeaList);
        toEvaluate = findViewById(R.id.toEvaluate);
        evaluate = findViewById(R.id.evaluate);
        time = findViewById(R.id.time);
        evaluateInfo = findViewById(R.id.evaluateInfo);
        linear = findViewById(R.id.linear);

        back.setOnClickListener(this);
        toEvaluate.setOnClickListener(this);
        title.setText("服务详情");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The same pyk001 extra is passed on, and overridePendingTransition(0, 0) turns off
            // the switch animation.
            case R.id.toEvaluate:
                Intent intent=new Intent(this, EvaluatedActivity.class);
                intent.putExtra("pyk001",getIntent().getStringExtra("pyk001"));
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }
    /**
     * Reloading here, rather than once in onCreate, lets an evaluation made in EvaluatedActivity
     * show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryRepairInfoDetail();
    }

    /*
     * 服务报修详情
     */
    private void queryRepairInfoDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("PYK001", getIntent().getStringExtra("pyk001"));
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryRepairInfoDetail), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String netData = response.body().string();
                netData = DecodeUtils.decode(netData);
                // Same trimming as the repair screen: the first character and the last two are
                // dropped. Text shorter than three characters becomes empty, which fails to parse
                // and shows the failure toast.
                String data = netData.length() < 3 ? "" : netData.substring(1, netData.length() - 2);
                LogUtils.i(data);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The trimmed text is checked for Ret with org.json before Gson maps the whole
                    // of it. Any other Ret fills nothing and shows no message.
                    if (jsonObject.getString("Ret").equals("1")) {
                        repairProcessEntity = new Gson().fromJson(data, TypeToken.get(RepairProcessEntity.class).getType());
                        // The okhttp3 Callback runs off the main thread, so the view updates are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (repairProcessEntity!=null){
                                    status.setText(repairProcessEntity.getRepairstatus());
                                    context.setText(repairProcessEntity.getPYK005());
                                    if (!TextUtils.isEmpty(repairProcessEntity.getPYK223())){
                                        // The picture paths are joined to the base from
                                        // MyUrlUtils.getFullURL(null). Empty paths are skipped, so
                                        // those slots keep whatever the layout shows.
                                        ImageLoaderUtils.display(ServiceDetailActivity.this,pic1,MyUrlUtils.getFullURL(null)+repairProcessEntity.getPYK223());
                                    }
                                    if (!TextUtils.isEmpty(repairProcessEntity.getPYK225())){
                                        ImageLoaderUtils.display(ServiceDetailActivity.this,pic2,MyUrlUtils.getFullURL(null)+repairProcessEntity.getPYK225());
                                    }
                                    if (!TextUtils.isEmpty(repairProcessEntity.getPYK227())){
                                        ImageLoaderUtils.display(ServiceDetailActivity.this,pic3,MyUrlUtils.getFullURL(null)+repairProcessEntity.getPYK227());
                                    }
                                    if (repairProcessEntity.getRepairDeal()!=null){
                                        // A new adapter is built on every load, so the process
                                        // list shows only the latest reply.
                                        ServiceProAdapter serviceProAdapter=new ServiceProAdapter(ServiceDetailActivity.this,repairProcessEntity.getRepairDeal());
                                        serDeaList.setAdapter(serviceProAdapter);
                                    }
                                    // A finished request with an evaluation shows it and hides the
                                    // button. A finished one without an evaluation shows the
                                    // button. Any other status changes neither, leaving the
                                    // layout's defaults.
                                    if (repairProcessEntity.getPYK0091()!=null&&repairProcessEntity.getRepairstatus().equals("已完成")){
                                        linear.setVisibility(View.VISIBLE);
                                        evaluate.setText(repairProcessEntity.getPYK0091());
                                        time.setText(repairProcessEntity.getPYK010());
                                        evaluateInfo.setText(repairProcessEntity.getPYK011());
                                        toEvaluate.setVisibility(View.GONE);
                                    }else if (repairProcessEntity.getPYK0091()==null&&repairProcessEntity.getRepairstatus().equals("已完成")){
                                        toEvaluate.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

}
