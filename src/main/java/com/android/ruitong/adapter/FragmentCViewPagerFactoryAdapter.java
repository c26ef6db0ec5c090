/*
 * Supplies a ViewPager with one fragment per title, each created by FragmentCFactory from that
 * title. The titles array must be set through the two-argument constructor before the pager asks
 * for a count.
 */
package com.android.ruitong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ruitong.fragment.factory.FragmentCFactory;

public class FragmentCViewPagerFactoryAdapter extends FragmentPagerAdapter {
	private String[] titles;

	public FragmentCViewPagerFactoryAdapter(FragmentManager fm) {
		super(fm);
	}

	public FragmentCViewPagerFactoryAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentCFactory.getInstances(titles[position]);
	}

	/**
	 * Keeps the default POSITION_UNCHANGED, so pages are not recreated on data changes.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
