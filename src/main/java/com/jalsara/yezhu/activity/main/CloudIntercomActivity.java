/*
 * Lists intercom devices from the Dong SDK's cache and opens a video screen for a chosen device.
 * onResume pulls the cached list each time, toggles between the list and an empty-state text and
 * image, and hands the list to DeviceListAdapter. Tapping an online device stores it in the static
 * DongConfiguration.mDeviceInfo before starting VideoViewActivity with calltyp set to 1; the
 * device itself is not put in the Intent.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.DeviceListAdapter;
import com.jalsara.yezhu.utils.LogUtils;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;

import java.util.ArrayList;

/**
 * 设备列表界面
 */
public class CloudIntercomActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private ImageView back, img;
    private TextView title, text;
    private DeviceListAdapter mDeviceListAdapter;
    private AdapterView.OnItemClickListener mListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ?> adapterView, View view, int position, long id) {
			Log.d("AAAAAAaaaa",String.valueOf(position));
			DeviceInfo deviceInfo = mDeviceListAdapter.getItem(position);
            // Offline devices stop here with a toast, so mDeviceInfo keeps its previous value.
            if(!deviceInfo.isOnline){
                Toast.makeText(CloudIntercomActivity.this,getString(R.string.PLEASE_SELECT_ONLINE_CAMERA),Toast.LENGTH_SHORT).show();
                return;
            }
            // Shared static state: set before the video screen starts, and overwritten by each
            // later selection.
            DongConfiguration.mDeviceInfo = deviceInfo;
            LogUtils.i("ListActivity.clazz--->>>onItemClick.....2222...deviceInfo:" + deviceInfo);
            // 打开视频播放界面
            Intent intent          = new Intent(CloudIntercomActivity.this, VideoViewActivity.class);
            intent.putExtra("calltyp","1");
            startActivity(intent);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_intercom);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("云对讲列表");
        mListView = (ListView) findViewById(R.id.lv_biglist);
        text = (TextView) findViewById(R.id.text);
        img = (ImageView) findViewById(R.id.img);
        mDeviceListAdapter = new DeviceListAdapter(this);
        mListView.setAdapter(mDeviceListAdapter);
        mListView.setOnItemClickListener(mListItemClick);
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
        // Read on every resume, so changes in the cache appear when the user comes back; a null or
        // empty list switches to the empty state.
        ArrayList< DeviceInfo> deviceList = DongSDKProxy.requestGetDeviceListFromCache();
        if (deviceList == null || deviceList.size() == 0) {
            mListView.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        // The adapter is handed the list in every case, null included, and then told to redraw.
        mDeviceListAdapter.setData(deviceList);
        mDeviceListAdapter.notifyDataSetChanged();
        LogUtils.i("ListActivity.clazz--->>>onResume.....deviceList:" + deviceList);
    }
}
