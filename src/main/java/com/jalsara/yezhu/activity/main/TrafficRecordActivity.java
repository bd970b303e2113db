/*
 * Loads and lists the passage records for the current house, fetching again each time the screen
 * resumes. onCreate only builds the views and wires the back button. onResume calls
 * myParkPassLists, which shows a loading dialog and sends an OkHttp GET for the first page. The
 * reply arrives on OkHttp's background thread, where it is decoded and parsed. Only the adapter
 * binding and the empty-state label are posted back to the UI thread.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.TrafficRecordAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView nopic;
    private ListView trafficList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_record);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);
        trafficList = (ListView) findViewById(R.id.trafficList);
        back.setOnClickListener(this);
        title.setText("通行记录");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means every return to this screen sends a new
        // request and replaces the adapter.
        myParkPassLists();
    }

    private void myParkPassLists() {
        Map<String, String> params = new HashMap<>();
        // Both identifiers come from the shared house info in MyApplication, so the request
        // targets whichever house is current when the screen resumes.
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        // Only page 1 with at most 20 rows is requested, and no later pages are fetched here.
        params.put("page", "1");
        params.put("rows", "20");
        DialogUtile.showLoading(this);

        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.myParkPassLists), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure path closes the loading dialog opened before the request, as the
                // success path does after reading the body.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body passes through DecodeUtils before parsing, so res is the decoded text
                // that holds msg, data and MsgInfo.
                String res = DecodeUtils.decode(response.body().string());
                DialogUtile.closeDialog();
                try {
                    JSONObject object = new JSONObject(res);
                    // Only a msg of exactly "Success" counts as success, and any other value shows
                    // the server's MsgInfo text. A missing msg makes getString throw, which lands
                    // in the JSONException catch below.
                    if (object.getString("msg").equals("Success")) {
                        final JSONArray rows = object.getJSONArray("data");
                        // This callback runs on OkHttp's thread, and views may only be touched on
                        // the UI thread, so the adapter work is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TrafficRecordAdapter trafficRecordAdapter = new TrafficRecordAdapter(TrafficRecordActivity.this, rows);
                                trafficList.setAdapter(trafficRecordAdapter);
                                // If data is empty (length 0), the list stays empty and the nopic
                                // label is shown. A single row is enough to hide it.
                                nopic.setVisibility(rows.length() > 0 ? View.GONE : View.VISIBLE);
                            }
                        });
                    } else {
                        ToastUtils.showToast(object.getString("MsgInfo"));
                    }

                } catch (JSONException e) {
                    // A malformed reply is logged and its exception text is shown as a toast.
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }
}
