/*
 * Shows the notices for the logged-in owner's house and fetches them again on every resume.
 * queryOwnerNotice sends the house's PBZ051 and PBH001 with the login's PBF001, then decodes and
 * trims the reply. Gson maps it on the network thread, and the view switch runs on the UI thread.
 * Either the list or the placeholder is made visible, and both are set each time, so a later load
 * can undo an earlier empty result.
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
import com.jalsara.yezhu.adapter.NoticeAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.NoticeEntity;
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

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView nopic;
    private ListView noticeList;
    private NoticeEntity noticeEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);
        noticeList = (ListView) findViewById(R.id.noticeList);
        back.setOnClickListener(this);
        title.setText("通知公告");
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
        // The notices are reloaded each time the screen returns, for example after a detail screen
        // closes.
        queryOwnerNotice();
    }

    private void queryOwnerNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        // The dialog is closed in both callbacks. A failure leaves the list as it was.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerNotice),
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String encrypts = response.body().string();
                        //对请求到的数据进行解密
                        String decode = DecodeUtils.decode(encrypts);
                        // Drops the first character and the last two, as in the other requests.
                        // Decoded text under 3 characters leaves nothing to show.
                        final String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        DialogUtile.closeDialog();
                        // There is no result-code check. Gson maps whatever arrives, and Gson
                        // returns null for empty input, which the placeholder branch handles.
                        Gson gson = new Gson();
                        // The field is written on the network thread and read in the Runnable
                        // posted below.
                        noticeEntity = gson.fromJson(json, TypeToken.get(NoticeEntity.class).getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No reply, a null or an empty list show the placeholder and
                                // hide the list.
                                if (noticeEntity == null || noticeEntity.getData() == null || noticeEntity.getData().size() <= 0) {

                                    nopic.setVisibility(View.VISIBLE);
                                    noticeList.setVisibility(View.GONE);


                                } else {
                                    // A new adapter is built on each load, replacing the previous
                                    // list contents.
                                    NoticeAdapter adapter = new NoticeAdapter(NoticeActivity.this, noticeEntity.getData());
                                    noticeList.setAdapter(adapter);
                                    nopic.setVisibility(View.GONE);
                                    noticeList.setVisibility(View.VISIBLE);
                                }

                            }
                        });


                    }
                });
    }
}
