/*
 * Lists the houses stored in the login info; tapping one makes it the current house in
 * MyApplication, reopens MainActivity and finishes this screen. Each resume also starts an XUpdate
 * check, using a request URL that includes the installed version name.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.activity.MainActivity;
import com.jalsara.yezhu.adapter.HouseAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.LoginInfo;
import com.jalsara.yezhu.bean.VersionEntity;
import com.jalsara.yezhu.utils.AppVersionUtils;
import com.xuexiang.xupdate.XUpdate;

public class SwitchPropertyActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private ListView doorList;
    private HouseAdapter adapter;

    /**
     * Set from the login info list by the tapped position while null; because it is only assigned
     * when null, a later tap reuses the house chosen first.
     */
    private LoginInfo.HouseInfoBean houseInfoBean;
    private MyApplication app;
    private VersionEntity versionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_property);
        showSuccessView(0);
        app = (MyApplication) getApplication();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("切换房产");
        back.setOnClickListener(this);

        doorList = (ListView) findViewById(R.id.doorList);
        // The adapter is built from the same login-info list that onItemClick indexes, so the list
        // position maps directly to a house entry.
        adapter = new HouseAdapter(this, MyApplication.getLoginInfo().getHouseInfo());
        doorList.setAdapter(adapter);
        doorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (houseInfoBean == null && MyApplication.getLoginInfo().getHouseInfo() != null) {
                    houseInfoBean = MyApplication.getLoginInfo().getHouseInfo().get(position);
                }
                // The chosen house becomes the app-wide current house before MainActivity is
                // started, so the new main screen reads it.
                MyApplication.setHouseInfo(houseInfoBean);
                //跳转到首页
                startActivity(new Intent(SwitchPropertyActivity.this, MainActivity.class));
                finish();
            }
        });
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
        // The update check runs on every resume, not just the first time the screen opens.
        updAppInfo();
    }

    //检测更新信息
    private void updAppInfo() {
        // The request URL is a fixed query string ending with the version name from
        // AppVersionUtils, so the server receives the installed version. supportBackgroundUpdate
        // lets XUpdate continue a download in the background.
        XUpdate.newBuild(this)
                .updateUrl("https://app.example/index.php/PhoneApp/Appupgrade/newUpdAppInfo?app_product_type=2&app_equip_type=1&app_identification=1&app_version_id="+ AppVersionUtils.getVerName(this))
                .supportBackgroundUpdate(true)
                .update();
    }
}
