/*
 * Shows one parking place passed in by the caller and offers fees for 1, 3, 6 or 12 months.
 * onCreate binds the views first and then initData fills them, so initData depends on every field
 * initView sets. The place comes from the "dataBean" intent extra and is read without a null
 * check, so the starting activity must supply it. Tapping a month tile highlights it via
 * selectText and shows a fixed amount of 450.00 per month times the month count. The recharge and
 * record buttons open other screens with no extras.
 */
package com.jalsara.yezhu.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.activity.mine.RechargeActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.ParkListEntity;
import com.jalsara.yezhu.utils.UiUtils;

/**
 * @ClassName: ParkingPlaceDetailActivity
 * @Description: 车位详情
 */
public class ParkingPlaceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title,right,room,chewei,chepai,chanquan,shijian,money,recharge,month1,month3,month6,month12;
    private ParkListEntity.DataBean dataBean;
    private LinearLayout line1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_place_detail);
        initView();
        initData();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        room = (TextView) findViewById(R.id.room);
        chewei = (TextView) findViewById(R.id.chewei);
        chepai = (TextView) findViewById(R.id.chepai);
        chanquan = (TextView) findViewById(R.id.chanquan);
        shijian = (TextView) findViewById(R.id.shijian);
        recharge = (TextView) findViewById(R.id.recharge);
        money = (TextView) findViewById(R.id.money);
        month1 = (TextView) findViewById(R.id.month1);
        month3 = (TextView) findViewById(R.id.month3);
        month6 = (TextView) findViewById(R.id.month6);
        month12 = (TextView) findViewById(R.id.month12);
        line1 = (LinearLayout) findViewById(R.id.line1);

    }
    private void initData() {

        right.setVisibility(View.VISIBLE);
        right.setText("缴费记录");

        back.setOnClickListener(this);
        right.setOnClickListener(this);
        month1.setOnClickListener(this);
        month3.setOnClickListener(this);
        month6.setOnClickListener(this);
        month12.setOnClickListener(this);
        recharge.setOnClickListener(this);

        title.setText("车位详情");

        dataBean = (ParkListEntity.DataBean) getIntent().getSerializableExtra("dataBean");

        // The room line joins PBH002, PBH003, the literal 单元 and PBH005 from the current house
        // info with no separators.
        room.setText(MyApplication.getHouseInfo().getPBH002()+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());
        chewei.setText(dataBean.getPBP00111());
        // A place with no bound car shows 未绑定车辆 instead of a plate.
        chepai.setText(dataBean.getCarss() != null ?dataBean.getCarss():"未绑定车辆");
        chanquan.setText(dataBean.getPBP0031());
        // DURATION is shown as a range by turning each comma into " -- ", so "a,b" reads "a -- b";
        // a null duration shows an empty field.
        shijian.setText(dataBean.getDURATION() != null ?dataBean.getDURATION().replace(",", " -- "):"");
        // Starts at the one-month amount, matching month1 as the default choice.
        money.setText("450.00");

        // When the ownership text is 自有 (owned), line1 is hidden. PBP0031 is dereferenced here, so
        // it must not be null.
        if (dataBean.getPBP0031().equals("自有")){
            line1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.month1:
                selectText(month1,month3,month6,month12);
                money.setText("450.00");
                break;
            case R.id.month12:
                selectText(month12,month1,month3,month6);
                // 12 months × 450.00 = 5400.00.
                money.setText("5400.00");
                break;
            case R.id.month3:
                selectText(month3,month1,month6,month12);
                // 3 months × 450.00 = 1350.00.
                money.setText("1350.00");
                break;
            case R.id.month6:
                selectText(month6,month1,month3,month12);
                // 6 months × 450.00 = 2700.00.
                money.setText("2700.00");
                break;
            case R.id.recharge:// 立即缴费
                startActivity(new Intent(UiUtils.getAppContext(), RechargeActivity.class));
                overridePendingTransition(0, 0);
                break;
            case R.id.right:// 缴费记录
                startActivity(new Intent(UiUtils.getAppContext(), PaymentRecordActivity.class));
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the first argument white text on color_sex_16 and resets the other three to grey
     * #666666 on color_nosex_16. Callers pass all four month tiles with the tapped one first, so
     * exactly one tile stays highlighted.
     */
    private void selectText(TextView selected,TextView other1,TextView other2,TextView other3) {
        selected.setTextColor(Color.WHITE);
        selected.setBackgroundResource(R.drawable.color_sex_16);
        other1.setTextColor(Color.parseColor("#666666"));
        other1.setBackgroundResource(R.drawable.color_nosex_16);
        other2.setTextColor(Color.parseColor("#666666"));
        other2.setBackgroundResource(R.drawable.color_nosex_16);
        other3.setTextColor(Color.parseColor("#666666"));
        other3.setBackgroundResource(R.drawable.color_nosex_16);

    }
}
