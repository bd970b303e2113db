/*
 * Lists the authorization records for the current house and user, reloading them from
 * getBookACarList on every onResume. The query sends the house's PBZ051 and the user's PBF001;
 * when Ret is 1 the unwrapped JSON is mapped by Gson onto TemporaryRecordEntity and its data list
 * feeds an AuthorizationRecordAdapter on the UI thread. The nopic placeholder is shown from the
 * start and hidden only once a non-empty list arrives.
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
import com.jalsara.yezhu.adapter.AuthorizationRecordAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.TemporaryRecordEntity;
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
* @Description: 授权记录界面
*/
public class AuthorizationRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title, nopic, room;
    private ListView authorizationList;
    /**
     * Written in the network callback and read in the Runnable posted from it; replaced on every
     * successful reload.
     */
    private TemporaryRecordEntity temporaryRecordEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_record);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);
        room = (TextView) findViewById(R.id.room);
        authorizationList = (ListView) findViewById(R.id.authorizationList);
        back.setOnClickListener(this);
        title.setText("授权记录");
        // The room label is PBH002, PBH003, the word 单元 and PBH005 joined without separators.
        room.setText(MyApplication.getHouseInfo().getPBH002() + MyApplication.getHouseInfo().getPBH003() + "单元" + MyApplication.getHouseInfo().getPBH005());
        // Visible until a response shows there are records, so a failed or pending load shows the
        // empty state.
        nopic.setVisibility(View.VISIBLE);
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
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the foreground.
        getBookACarList();
    }

    private void getBookACarList() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PB33K5", MyApplication.getLoginInfo().getPBF001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.getBookACarList), params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        String decode = DecodeUtils.decode(body);
                        // Same unwrapping as elsewhere: the first character and last two are
                        // dropped; below 3 characters the empty string fails to parse and reaches
                        // the catch.
                        String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        DialogUtile.closeDialog();
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getString("Ret").equals("1")) {
                                Gson gson = new Gson();
                                // Gson parses the same string that passed the Ret check, so the
                                // entity mirrors the whole reply, not just its data part.
                                temporaryRecordEntity = gson.fromJson(json, TypeToken.get(TemporaryRecordEntity.class).getType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null entity or data list leaves the screen as it is;
                                        // only a known list size decides between adapter and
                                        // placeholder.
                                        if (temporaryRecordEntity != null && temporaryRecordEntity.getData() != null) {
                                            if (temporaryRecordEntity.getData().size() > 0) {
                                                AuthorizationRecordAdapter adapter = new AuthorizationRecordAdapter(AuthorizationRecordActivity.this, temporaryRecordEntity.getData());
                                                authorizationList.setAdapter(adapter);
                                                nopic.setVisibility(View.GONE);
                                            } else {
                                                nopic.setVisibility(View.VISIBLE);
                                                authorizationList.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A Ret other than 1 shows the placeholder on the UI thread and
                                // toasts the server's MsgInfo.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nopic.setVisibility(View.VISIBLE);
                                    }
                                });
                                ToastUtils.showToast(object.getString("MsgInfo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors show the exception text itself.
                            ToastUtils.showToast(e.toString());
                        }
                    }
                });
    }
}
