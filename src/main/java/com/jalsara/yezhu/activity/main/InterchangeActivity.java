/*
 * Shows the current house's parking spaces in a grid and reloads them each time the screen
 * resumes. queryOwnerParkingSpace sends the house id, trims wrapper characters from the decoded
 * reply, and parses it with Gson into OwnerParkEntity. On the UI thread it then either binds a new
 * InterchangeAdapter or shows the empty-state text.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.InterchangeAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.OwnerParkEntity;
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
import okhttp3.Response;

/**
 * 换车通行
 */

public class InterchangeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private MyGridView interchangeList;
    private TextView nopic;
    /**
     * Rebuilt from scratch on every non-empty response rather than being updated in place.
     */
    private InterchangeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interchange);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        nopic = (TextView) findViewById(R.id.nopic);
        interchangeList = (MyGridView) findViewById(R.id.interchangeList);

        back.setOnClickListener(this);

        title.setText("换车通行");

        // A 20 dp gap is converted to pixels for both row and column spacing.
        interchangeList.setVerticalSpacing(UiUtils.dp2px(20));
        interchangeList.setHorizontalSpacing(UiUtils.dp2px(20));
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
        // Loading in onResume refreshes the list whenever the screen returns to the front, so
        // changes made elsewhere show up without a manual reload.
        queryOwnerParkingSpace();
    }

    private void queryOwnerParkingSpace() {
        Map<String,String> map = new HashMap<>();
        map.put("PBH001",MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerParkingSpace), map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two. For example, a 10-character decoded
                // string keeps indices 1 through 7. Anything shorter than 3 characters becomes "",
                // which Gson turns into null, so the UI is left unchanged.
                String result = decode.length() < 3 ? "" : decode.substring(1,decode.length() - 2);
                DialogUtile.closeDialog();
                final OwnerParkEntity ownerParkEntity = new Gson().fromJson(result,new TypeToken<OwnerParkEntity>(){}.getType());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null entity or null data list leaves both the grid and the empty
                        // notice as they were.
                        if(ownerParkEntity != null && ownerParkEntity.getData() != null){
                            if(ownerParkEntity.getData().size() > 0){
                                adapter = new InterchangeAdapter(InterchangeActivity.this,ownerParkEntity.getData());
                                interchangeList.setAdapter(adapter);
                                nopic.setVisibility(View.GONE);
                                interchangeList.setVisibility(View.VISIBLE);
                            }else {
                                nopic.setVisibility(View.VISIBLE);
                                interchangeList.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }


}
