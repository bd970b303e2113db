/*
 * Shows the rent bills for the current house. On every resume it requests the payment list using
 * the house and login IDs stored in MyApplication, strips and parses the decoded reply, and binds
 * it to the list. initView wires the views and the back button once; queryHousePayMentList runs
 * the request, stores the parsed result in rentListEntity and posts the view updates to the UI
 * thread. The two header lines come from the first bill in the list, and an empty list replaces
 * the list with the nopic placeholder.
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
import com.jalsara.yezhu.adapter.RentListAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.RentListEntity;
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

public class RentingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private TextView userName;
    private TextView roomName;
    private ListView rentList;
    private TextView nopic;

    /**
     * Latest parsed bill list; the network callback writes it before posting the UI Runnable that
     * reads it.
     */
    private RentListEntity rentListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renting);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        nopic = findViewById(R.id.nopic);
        roomName = findViewById(R.id.roomName);
        userName = findViewById(R.id.userName);
        rentList = findViewById(R.id.rentList);
        back.setOnClickListener(this);

        title.setText("租金信息");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called from onResume, so the list is reloaded and the adapter rebuilt whenever the
        // screen comes back to the foreground.
        queryHousePayMentList();
    }

    private void queryHousePayMentList() {
        Map<String,String> params = new HashMap<>();
        // PBH001 comes from the stored house info and PBF001 from the stored login info, so both
        // must be set in MyApplication before this screen runs its request.
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF001",MyApplication.getLoginInfo().getPBF001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils
                .get()
                .requestGet(MyUrlUtils.getFullURL(UrlConst.queryHousePayMentList),params,new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        // The wrapper strip keeps indices 1 to length-3. For example, a 12-char
                        // decoded string keeps chars 1 through 9, dropping one leading and two
                        // trailing chars. A decoded string shorter than 3 chars leaves an empty
                        // string, which the JSONException handler below reports.
                        String decode = DecodeUtils.decode(body);
                        // strip the characters wrapping the JSON payload
                        String substring = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        DialogUtile.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(substring);
                            // Success here is Ret equal to "1"; otherwise the MsgInfo field is
                            // shown as a toast. A missing Ret or MsgInfo throws JSONException,
                            // which the catch reports.
                            if (jsonObject.getString("Ret").equals("1")){
                                Gson gson = new Gson();
                                // Gson parses the same stripped string that the status check used,
                                // so both see identical JSON.
                                rentListEntity = gson.fromJson(substring,TypeToken.get(RentListEntity.class).getType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null entity or a null MsgInfo list leaves every view
                                        // untouched, including the placeholder's visibility.
                                        if (rentListEntity != null && rentListEntity.getMsgInfo() != null) {
                                            if (rentListEntity.getMsgInfo().size() > 0){
                                                RentListAdapter rentListAdapter = new RentListAdapter(RentingActivity.this,rentListEntity.getMsgInfo());
                                                rentList.setAdapter(rentListAdapter);

                                                // Both header lines use the first bill only:
                                                // userName gets the room-number label with PAE303,
                                                // and roomName gets the owner-name label with
                                                // PBF005.
                                                userName.setText("房间号：" + rentListEntity.getMsgInfo().get(0).getPAE303());
                                                roomName.setText("业主名称：" + rentListEntity.getMsgInfo().get(0).getPBF005());


                                                nopic.setVisibility(View.GONE);
                                                rentList.setVisibility(View.VISIBLE);
                                            }else{
                                                // An empty bill list keeps the header texts as they
                                                // were and shows only the nopic placeholder.
                                                nopic.setVisibility(View.VISIBLE);
                                                rentList.setVisibility(View.GONE);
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
