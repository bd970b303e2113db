/*
 * Shows a searchable list of service entries for the current house and opens a detail screen for a
 * tapped entry. queryServiceList runs on every onResume and whenever query is tapped, sending the
 * text last copied into searchStr and always page 1. The reply is decoded, trimmed and parsed with
 * Gson into serviceListEntity. It is then shown through a ConvenientAdapter, or through the nopic
 * view when the list is empty. Item taps read from that same serviceListEntity, so the detail
 * extras come from the latest reply.
 */
package com.jalsara.yezhu.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.ConvenientAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.ServiceListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenientActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private EditText search;
    private TextView query;
    private TextView nopic;
    private ListView convenientList;
    /**
     * Replaced by every reply that has "data"; item taps index into its list by row position.
     */
    private ServiceListEntity serviceListEntity;
    /**
     * Kept across resumes, so coming back from a detail screen repeats the last search; it starts
     * empty, which sends an empty search.
     */
    private String searchStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        query = findViewById(R.id.query);
        nopic = findViewById(R.id.nopic);
        convenientList = findViewById(R.id.convenientList);

        back.setOnClickListener(this);
        query.setOnClickListener(this);
        convenientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UiUtils.getAppContext(), ConvenientDetailActivity.class);
                // Passes the tapped row's PSP001 and business_picture to the detail screen.
                intent.putExtra("psp001",serviceListEntity.getData().get(position).getPSP001());
                intent.putExtra("business_picture",serviceListEntity.getData().get(position).getBusiness_picture());
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the detail screen happen
                // without a transition.
                overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.query:
                // The text is taken untrimmed, so surrounding spaces are sent as typed.
                searchStr = search.getText().toString();
                queryServiceList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first display, because onResume follows onCreate.
        queryServiceList();
    }

    private void queryServiceList() {
        Map<String,String> map = new HashMap<>();
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        map.put("search",searchStr);
        // Always page 1; no later pages are requested here.
        map.put("page","1");
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryServiceList), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str=DecodeUtils.decode(response.body().string());
                // Same trim as for the complaint reply: a 10-character body keeps characters 1 to
                // 7, and a body under 3 characters becomes empty and fails to parse.
                String substring = str.length() < 3 ? "" : str.substring(1, str.length() - 2);

                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    // A reply without "data" shows the server's message.
                    if (jsonObject.has("data")) {
                        // The trimmed text is parsed a second time, this time into the entity,
                        // after the JSONObject check.
                        serviceListEntity = new Gson().fromJson(substring, ServiceListEntity.class);
                        // View changes are posted to the main thread through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty list hides the list and shows nopic instead.
                                if (serviceListEntity.getData() == null || serviceListEntity.getData().size() == 0){
                                    nopic.setVisibility(View.VISIBLE);
                                    convenientList.setVisibility(View.GONE);
                                }else {
                                    nopic.setVisibility(View.GONE);
                                    convenientList.setVisibility(View.VISIBLE);
                                    // A new adapter is built for each reply, replacing the
                                    // previous rows.
                                    ConvenientAdapter convenientAdapter=new ConvenientAdapter(ConvenientActivity.this,serviceListEntity.getData());
                                    convenientList.setAdapter(convenientAdapter);
                                }

                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    // A parse failure keeps the previous list on screen and shows the exception
                    // text.
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }
}
