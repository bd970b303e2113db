/*
 * Reads the current house from MyApplication.getHouseInfo once in onCreate and shows its community
 * and room. The screen sends nothing to the server; both actions only finish it.
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.LoginInfo;

/**
 * @ClassName: ApplyParkActivity
 * @Description: 申请车位。后台没有申请车位的接口（UrlConst 里只有查询车位、改车牌和访客预约），
 * 车位由物业管理处办理后登记，这里显示申请的房屋并说明办理方式；办好的车位回到“我的车位”即可看到。
 */
public class ApplyParkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title, xiaoqu, room, confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_park);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        xiaoqu = (TextView) findViewById(R.id.xiaoqu);
        room = (TextView) findViewById(R.id.room);
        confirm = (TextView) findViewById(R.id.confirm);

        title.setText("申请车位");

        // getHouseInfo is used without a null check, so a house must already be selected when this
        // screen opens.
        LoginInfo.HouseInfoBean houseInfoBean = MyApplication.getHouseInfo();
        xiaoqu.setText(houseInfoBean.getPBZ052());
        // Joins PBH002, PBH003, the literal 单元 and PBH005 with no separators. For example, "A",
        // "2" and "501" give "A2单元501", and a null field shows as "null".
        room.setText(houseInfoBean.getPBH002() + houseInfoBean.getPBH003() + "单元" + houseInfoBean.getPBH005());

        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
            // Falls through to the back case, so confirm and the back arrow both just finish this
            // screen.
            case R.id.confirm:// 我知道了，回到我的车位（onResume 会重新查询）
                finish();
                break;
            default:
                break;
        }
    }
}
