/*
 * Hosts two tabbed pages under one title bar. PaymentPagerAdapter supplies the ViewPager with its
 * fragments and titles, and the TabLayout is linked to that pager. The right title action opens
 * ServiceStandardActivity, and back finishes.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.fragment.AlreadyPayFragment;
import com.jalsara.yezhu.fragment.WaitPayFragment;
import com.jalsara.yezhu.utils.UiUtils;

/**
 * @ClassName: PropertyPaymentActivity
 * @Description: 物业缴费。“待缴费”页是 AlreadyPayFragment（欠费列表和缴费按钮），
 * “缴费记录”页是 WaitPayFragment（按月查询已缴记录）；右上角“收费标准”打开 ServiceStandardActivity。
 */
public class PropertyPaymentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title, right;
    private TabLayout layout_tab;
    private ViewPager vp_payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_payment);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        layout_tab = (TabLayout) findViewById(R.id.layout_tab);
        vp_payment = (ViewPager) findViewById(R.id.vp_payment);

        title.setText("物业缴费");
        // The right slot is made visible and labelled here; this screen is the one that uses it.
        right.setVisibility(View.VISIBLE);
        right.setText("收费标准");

        back.setOnClickListener(this);
        right.setOnClickListener(this);

        // Pages are support-library fragments, so the support FragmentManager is used.
        // FragmentPagerAdapter keeps each created fragment in that manager, so getItem is not
        // called again on every swipe.
        vp_payment.setAdapter(new PaymentPagerAdapter(getSupportFragmentManager()));
        // Tabs take their labels from getPageTitle, so this comes after setAdapter.
        layout_tab.setupWithViewPager(vp_payment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.right:// 收费标准
                // Opened from the application context; overridePendingTransition(0, 0) right after
                // turns off the open animation.
                startActivity(new Intent(UiUtils.getAppContext(), ServiceStandardActivity.class));
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Page 0 is the unpaid list, page 1 the payment history.
     */
    private class PaymentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index order must match getItem: 0 is 待缴费 with AlreadyPayFragment, 1 is 缴费记录 with
         * WaitPayFragment. getCount is this array's length, so the two must change together.
         */
        private String[] titles = {"待缴费", "缴费记录"};

        public PaymentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets a new WaitPayFragment.
            if (position == 0) {
                return new AlreadyPayFragment();
            }
            return new WaitPayFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
