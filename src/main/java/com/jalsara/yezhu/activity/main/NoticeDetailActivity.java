/*
 * Shows one notice, picked by the "pan001" intent extra, and reports it as read. On every resume
 * two independent requests go out. queryOwnerNoticeDetail fetches the title, time and body into
 * three text views. readOwnerNotice sends the notice id with the login's PBF001 and toasts the
 * server's MsgInfo. Both decode and trim the reply the same way the list screens do. Only the
 * detail request shows the loading dialog, and the two replies can arrive in either order.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.NoticeDetailEntity;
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

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView head;
    private TextView context;
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        head = (TextView) findViewById(R.id.head);
        context = (TextView) findViewById(R.id.context);
        time = (TextView) findViewById(R.id.time);
        back.setOnClickListener(this);
        title.setText("通知详情");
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
        queryOwnerNoticeDetail();
        // Both requests run on every resume, so the read report is sent again each time the screen
        // comes back.
        readOwnerNotice();

    }

    private void readOwnerNotice() {
        Map<String, String> params = new HashMap<>();
        // This is the same notice id the detail request sends.
        params.put("PAN001", getIntent().getStringExtra("pan001"));
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.readOwnerNotice),
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This request shows no loading dialog, so a failure only shows a toast.
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String encrypts = response.body().string();
                        //对请求到的数据进行解密
                        String decode = DecodeUtils.decode(encrypts);
                        final String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The key here is capitalised "Ret". Both branches toast MsgInfo, so
                            // success and failure show the same kind of message.
                            if (jsonObject.getString("Ret").equals("1")) {
                                ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                            } else{
                                ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the exception text itself is toasted.
                            ToastUtils.showToast(e.toString());
                        }
                    }
                });
    }

    private void queryOwnerNoticeDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("PAN001", getIntent().getStringExtra("pan001"));
        // The dialog is closed in both callbacks of this request only.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerNoticeDetail),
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
                        final String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        // The dialog is closed before parsing, so a Gson error cannot leave it
                        // open.
                        DialogUtile.closeDialog();
                        Gson gson = new Gson();
                        // Parsed without a result-code check. A failed or empty reply carries no
                        // data and leaves the views empty.
                        final NoticeDetailEntity noticeDetailEntity = gson.fromJson(json, TypeToken.get(NoticeDetailEntity.class).getType());


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no data, the method returns early and the three text views
                                // keep their layout defaults.
                                if (noticeDetailEntity == null || noticeDetailEntity.getData() == null) {
                                    return;
                                }

                                // PAN002 fills the heading, PAN003 the time and PAN006 the body.
                                head.setText(noticeDetailEntity.getData().getPAN002());
                                time.setText(noticeDetailEntity.getData().getPAN003());
                                context.setText(noticeDetailEntity.getData().getPAN006());
                            }
                        });


                    }
                });
    }
}
