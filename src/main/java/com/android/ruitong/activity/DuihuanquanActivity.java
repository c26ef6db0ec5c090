/*
 * Shows three switchable coupon pages in a ViewPager, with a row of three text tabs above them.
 * Both tab taps and page swipes go through selectTab, which moves the selected state and the
 * underline drawable from the old tab to the new one, then points the pager at the same index.
 * selectedTab is the one piece of state they share, and onCreate fills the views first, then the
 * tabs and pager, then the listeners.
 */
package com.android.ruitong.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.DuihuanquanViewPagerFactoryAdapter;
import com.dalbedor.common.TopCtrlBar;
import com.dalbedor.common.TopCtrlBar.ILBarClickCallBack;

import java.util.ArrayList;

/**
 * 我的兑换券ACTIVITY
 */

public class DuihuanquanActivity extends FragmentActivity implements
		OnClickListener {

	private ViewPager viewPager;
	private TextView leftTab;
	private TextView middleTab;
	private TextView rightTab;
	private ArrayList<TextView> tabs;
	/**
	 * Index into tabs of the highlighted tab, from 0 to 2; selectTab reads it as the previous tab
	 * before overwriting it.
	 */
	private int selectedTab = 0;
	private TopCtrlBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuanquan);
		// Views are bound first because initContent and bindListeners both use them.
		bindViews();
		initContent();
		bindListeners();
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.container_viewpager);
		leftTab = (TextView) findViewById(R.id.tabbar_left);
		middleTab = (TextView) findViewById(R.id.tabbar_middle);
		rightTab = (TextView) findViewById(R.id.tabbar_right);
		topBar = (TopCtrlBar) findViewById(R.id.topCtrlBar); // 标题栏
	}

	private void initContent() {
		topBar.SetTitle("我的兑换券");

		tabs = new ArrayList<TextView>();
		tabs.add(leftTab);
		tabs.add(middleTab);
		tabs.add(rightTab);

		// selectTab does nothing when the index equals selectedTab, so the first tab's highlight
		// is set by hand below.
		selectTab(selectedTab);
		tabs.get(selectedTab).setSelected(true);
		Drawable drawable = getResources().getDrawable(
				R.drawable.shape_lan_bg);
		// 这里必须要做一步，否则不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The fourth argument puts the blue bar below the text, and the other sides get no
		// drawable.
		tabs.get(selectedTab).setCompoundDrawables(null, null, null, drawable);
		// 为viewpager设置adapter
		viewPager.setAdapter(new DuihuanquanViewPagerFactoryAdapter(
				getSupportFragmentManager(), new String[] { "1", "2", "3" }));
		// 设置当前页
		viewPager.setCurrentItem(selectedTab);

	}

	private void selectTab(int tabIndex) {
		// The guard also ends the loop: setCurrentItem fires onPageSelected, which calls back here
		// with the same index.
		if (tabIndex != selectedTab) {
			tabs.get(tabIndex).setSelected(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.shape_lan_bg);
			// 这里必须要做一步，否则不显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tabs.get(tabIndex).setCompoundDrawables(null, null, null, drawable);
			// 设置前一次选中的按钮不显示底横线
			tabs.get(selectedTab).setSelected(false);
			// The previous tab gets a white drawable in the same slot rather than none, which
			// hides its underline.
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.shape_white_bg);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			tabs.get(selectedTab).setCompoundDrawables(null, null, null,
					drawable2);
			// The old index is still needed above to clear the previous underline, so selectedTab
			// is updated only after that.
			selectedTab = tabIndex;
			// For example, tapping the middle tab while selectedTab is 0 turns tab 1 blue and tab
			// 0 white, sets selectedTab to 1 and moves the pager to page 1.
			viewPager.setCurrentItem(selectedTab);
		}
	}

	private void bindListeners() {
		// 标题栏点击返回键监听
		topBar.setLBarClickCallBack(new ILBarClickCallBack() {
			@Override
			public void onClick() {
				onBackPressed();
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// On a swipe the pager is already on this position, so only the tab highlight
				// really changes here.
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// tabs is filled in initContent, which onCreate runs before this method.
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids map left, middle and right to 0, 1 and 2, the order in which initContent added
		// them to tabs.
		switch (v.getId()) {
		case R.id.tabbar_left:
			selectTab(0);
			break;
		case R.id.tabbar_middle:
			selectTab(1);
			break;
		case R.id.tabbar_right:
			selectTab(2);
			break;
		}
	}
}
