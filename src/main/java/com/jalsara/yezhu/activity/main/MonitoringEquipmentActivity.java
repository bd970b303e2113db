/*
 * Lists the cameras for the current house and reloads them each time the screen resumes.
 * queryOwnerCameraList sends the house's PBZ051 value, then decodes the reply and trims it to
 * JSON. When "ret" is "1", Gson maps the reply onto MonitoringEntity, and the adapter gets both
 * the devices and the reply's access token. View changes are posted through runOnUiThread because
 * the OkHttp callbacks run off the main thread. A missing data list or any other "ret" shows the
 * nopic placeholder.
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
import com.jalsara.yezhu.adapter.MonitoringEquipmentAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.MonitoringEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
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

public class MonitoringEquipmentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView nopic;
    private ListView monitoringList;
    private MonitoringEntity monitoringEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_equipment);
        showSuccessView(0);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("监控列表");
        back = (ImageView) findViewById(R.id.back);
        nopic = (TextView) findViewById(R.id.nopic);
        monitoringList = (ListView) findViewById(R.id.monitoringList);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.back:
               finish();
               break;
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so the list is fetched again after returning from a
        // camera screen.
        queryOwnerCameraList();
    }

    private void queryOwnerCameraList() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        // The loading dialog is closed in both onFailure and onResponse.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerCameraList),
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure only the message is toasted, and the list keeps
                        // whatever it showed before.
                        DialogUtile.closeDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String encrypts = response.body().string();
                        //对请求到的数据进行解密
                        String decode = DecodeUtils.decode(encrypts);
                        // Drops the first character and the last two of the decoded text. For
                        // example, length 10 keeps indexes 1 to 7. Text shorter than 3 characters
                        // leaves an empty string, which fails to parse.
                        final String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                        // The dialog is closed before parsing, so a parse error below cannot leave
                        // it open.
                        DialogUtile.closeDialog();
                        LogUtils.i(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The key is lowercase "ret". A reply without that key throws
                            // JSONException and is caught below without showing the placeholder.
                            if (jsonObject.getString("ret").equals("1")) {

                                Gson gson = new Gson();
                                // The same text is parsed twice: first as a JSONObject to check
                                // the code, then by Gson to map the whole entity.
                                monitoringEntity = gson.fromJson(json, TypeToken.get(MonitoringEntity.class).getType());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-null but empty data list still goes to the adapter
                                        // rather than to the placeholder.
                                        if(monitoringEntity==null|| monitoringEntity.getData()==null){
                                            nopic.setVisibility(View.VISIBLE);
                                            monitoringList.setVisibility(View.GONE);
                                        }else {
                                            // The access token from the reply travels with the
                                            // devices, so each list entry can start its camera
                                            // screen with it.
                                            MonitoringEquipmentAdapter adapter = new MonitoringEquipmentAdapter(MonitoringEquipmentActivity.this,monitoringEntity.getData(),monitoringEntity.getAccessToken());
                                            monitoringList.setAdapter(adapter);

                                        }


                                    }
                                });


                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Here only the placeholder is shown, and the list's own
                                        // visibility is left unchanged.
                                        nopic.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged. No placeholder is shown, and the
                            // dialog is already closed.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
