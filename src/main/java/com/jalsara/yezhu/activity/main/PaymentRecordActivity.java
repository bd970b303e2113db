/*
 * Shows the payment record screen for the current house. The title and the house's room line are
 * set, the record list starts hidden, and the nopic empty-state text starts shown. onResume only
 * calls the base class, and the back button finishes the activity.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;

/**
 * @ClassName: PaymentRecordActivity
 * @Description: 缴费记录
 */
public class PaymentRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title,room,nopic;
    private ListView payRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        room = (TextView) findViewById(R.id.room);
        nopic = (TextView) findViewById(R.id.nopic);

        payRecordList = (ListView) findViewById(R.id.payRecordList);
        nopic.setVisibility(View.VISIBLE);
        payRecordList.setVisibility(View.GONE);

        back.setOnClickListener(this);

        title.setText("缴费记录");

        // Uses the room format of the parking detail screen: PBH002, PBH003, 单元 and PBH005 joined
        // without separators.
        room.setText(MyApplication.getHouseInfo().getPBH002()+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());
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

    }

}
