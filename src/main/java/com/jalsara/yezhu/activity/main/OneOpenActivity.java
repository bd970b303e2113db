/*
 * Shows the doors the current house can open with one tap. The list is fetched on every onResume,
 * so it refreshes each time the screen comes back into view. initView must run in onCreate first
 * because the response handler writes into doorList and nopic. queryOpenDoorList sends the house's
 * PBH001 value, decodes the reply, checks its Ret flag and parses it into a DoorListEntity. Then,
 * on the main thread, it either fills the list with a DoorAdapter built from three door groups or
 * shows the empty-state text; failures and non-success replies end in a toast.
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
import com.jalsara.yezhu.adapter.DoorAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.DoorListEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OneOpenActivity
 * @Description: 一键开门
 */
public class OneOpenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title,nopic;
    /**
     * Holds the last parsed reply; it is overwritten on each fetch and read later by the Runnable
     * posted to the main thread.
     */
    private DoorListEntity doorListEntity;
    private ListView doorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_open);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);

        back.setOnClickListener(this);

        title.setText("一键开门");

        doorList = (ListView) findViewById(R.id.doorList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        queryOpenDoorList();
    }

    /**
     * Needs MyApplication.getHouseInfo() to return a house, whose PBH001 is the only parameter
     * sent. The loading dialog opened here is closed in both callback paths, and before parsing,
     * so a parse error does not leave it showing.
     */
    private void queryOpenDoorList() {

        Map<String, String> map = new HashMap<>();
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());

        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOpenDoorList), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = DecodeUtils.decode(response.body().string());
                // strip the wrapping characters around the JSON object
                String data = json.length() < 3 ? "" : json.substring(1, json.length()-2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // Only a Ret of "1" counts as success; any other value shows the server's
                    // MsgInfo text instead. A missing Ret or MsgInfo key throws JSONException.
                    if (jsonObj.getString("Ret").equals("1")){
                        Gson gson = new Gson();
                        doorListEntity = gson.fromJson(data, new TypeToken<DoorListEntity>() {
                        }.getType());
                        // View changes are posted with runOnUiThread so they run on the main
                        // thread rather than inside the network callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If any of the three groups is null, the screen is left as it
                                // was: neither the list nor the empty text changes.
                                if (doorListEntity.getDataGate() == null || doorListEntity.getDataOther() == null || doorListEntity.getBxnData() == null)
                                    return;
                                // The adapter is used whenever the three groups together hold at
                                // least one entry. For example, 0 gate doors, 0 other doors and 2
                                // BxnData entries sum to 2, so the list shows and nopic hides.
                                if (doorListEntity.getDataGate().size()+doorListEntity.getDataOther().size()+doorListEntity.getBxnData().size() > 0){
                                    DoorAdapter adapter = new DoorAdapter(OneOpenActivity.this,doorListEntity.getDataGate(),doorListEntity.getDataOther(),doorListEntity.getBxnData());
                                    doorList.setAdapter(adapter);
                                    nopic.setVisibility(View.GONE);
                                    doorList.setVisibility(View.VISIBLE);
                                }else {
                                    nopic.setVisibility(View.VISIBLE);
                                    doorList.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObj.getString("MsgInfo"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are shown to the user as the exception text, after being
                    // printed to the log.
                    ToastUtils.showToast(e.toString());
                }
            }
        });

    }

}
