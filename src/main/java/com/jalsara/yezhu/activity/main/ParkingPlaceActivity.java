/*
 * Lists the parking places bound to the current house and links to the screen for applying for
 * one. myParkSpaceList runs on every onResume, so returning from ApplyParkActivity reloads the
 * grid. It sends the house's PBZ051 and PBH001, decodes the reply and treats a msg of "Success" as
 * success. It then parses the whole reply into a ParkListEntity and hands its data list to a
 * ParkingPlaceAdapter on the main thread; an empty list swaps in the nopic text. initView must run
 * first because the callback writes into parkingList and nopic.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.ParkingPlaceAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.ParkListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.view.MyGridView;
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
 * @ClassName: ParkingPlaceActivity
 * @Description: 我的车位
 */
public class ParkingPlaceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title,right,nopic;
    private ParkListEntity parkListEntity;
    private MyGridView parkingList;
    /**
     * Replaced by a new adapter on each successful non-empty fetch rather than updated in place.
     */
    private ParkingPlaceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_place);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        nopic = (TextView) findViewById(R.id.nopic);

        // The right-hand title-bar text is made visible here and serves as the entry point for
        // applying for a place.
        right.setVisibility(View.VISIBLE);
        right.setText("申请车位");

        back.setOnClickListener(this);
        right.setOnClickListener(this);

        title.setText("我的车位");

        parkingList = (MyGridView) findViewById(R.id.parkingList);
        // Equal 21dp gaps between grid cells in both directions; dp2px converts them to pixels for
        // the screen density.
        parkingList.setVerticalSpacing(UiUtils.dp2px(21));
        parkingList.setHorizontalSpacing(UiUtils.dp2px(21));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.right:// 申请车位
                // Zero animation ids in overridePendingTransition suppress the transition
                // animation.
                startActivity(new Intent(UiUtils.getAppContext(), ApplyParkActivity.class));
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        myParkSpaceList();
    }

    private void myParkSpaceList() {

        // Both parameters come from the current house info, which is read before the loading
        // dialog appears.
        Map<String, String> map = new HashMap<>();
        map.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());

        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.myParkSpaceLists), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The decoded reply is parsed as it stands, with no characters trimmed before JSON
                // parsing.
                String json = DecodeUtils.decode(response.body().string());
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // Success is decided by the msg text alone; for any other msg that same text
                    // becomes the toast.
                    if (jsonObj.getString("msg").equals("Success")){
                        Gson gson = new Gson();
                        parkListEntity = gson.fromJson(json, new TypeToken<ParkListEntity>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null entity or null data list leaves the grid and the empty
                                // text unchanged.
                                if (parkListEntity == null || parkListEntity.getData() == null)
                                    return;
                                if (parkListEntity.getData().size() > 0){
                                    adapter = new ParkingPlaceAdapter(ParkingPlaceActivity.this,parkListEntity.getData());
                                    parkingList.setAdapter(adapter);
                                    nopic.setVisibility(View.GONE);
                                    parkingList.setVisibility(View.VISIBLE);
                                }else {
                                    nopic.setVisibility(View.VISIBLE);
                                    parkingList.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObj.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A JSONException, such as a missing msg key, is only logged; no toast
                    // appears, and the dialog was already closed above.
                    e.printStackTrace();
                }
            }
        });

    }

}
