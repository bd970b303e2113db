/*
 * Shows the user's services as pages of a ViewPager fed by ServiceDetailAdapter, with a TabLayout
 * built from that pager. The selected tab gets a bold 18sp custom title view, and an unselected
 * tab drops its custom view, returning to the default look.
 */
package com.jalsara.yezhu.activity.service;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.ServiceDetailAdapter;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TabLayout layout_tab;
	private ViewPager vp_owner;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
		initView();
	}

	private void initView() {
		showSuccessView(0);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText("我的服务");
		layout_tab = (TabLayout) findViewById(R.id.layout_tab);
		vp_owner = (ViewPager) findViewById(R.id.viewpager_owner);

		ServiceDetailAdapter repairAdapter = new ServiceDetailAdapter(getSupportFragmentManager());
		vp_owner.setAdapter(repairAdapter);
		// setupWithViewPager creates the tabs from the adapter's page titles, so getTabAt(0) below
		// depends on it running first.
		layout_tab.setupWithViewPager(vp_owner);
		layout_tab.setTabMode(TabLayout.MODE_FIXED);
		layout_tab.setTabGravity(TabLayout.GRAVITY_FILL);
		vp_owner.setOffscreenPageLimit(0);
		// The first tab is styled here by hand because the listener below is added after that tab
		// is already selected, so onTabSelected does not run for it.
		TabLayout.Tab tab = layout_tab.getTabAt(0);
		TextView tabTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_item_text, null);
		tabTitle.setTextSize(18);
		tabTitle.setText(tab.getText());
		tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tab.setCustomView(tabTitle);
		layout_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// A new view is inflated on each selection, since onTabUnselected clears the
				// previous one.
				TextView tabTitle = (TextView) LayoutInflater.from(MyServiceActivity.this).inflate(R.layout.tab_item_text, null);
				tabTitle.setTextSize(18);
				tabTitle.setText(tab.getText());
				tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tab.setCustomView(tabTitle);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Clearing the custom view lets the tab fall back to its default text.
				tab.setCustomView(null);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
