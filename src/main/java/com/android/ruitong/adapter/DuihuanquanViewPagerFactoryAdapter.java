/*
 * Supplies a ViewPager with one Duihuanquan fragment per title, each made by
 * FragmentDuihuanquanFactory from its title string. The titles must be given through the
 * two-argument constructor before getCount is called.
 */
package com.android.ruitong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.ruitong.fragment.factory.FragmentDuihuanquanFactory;

public class DuihuanquanViewPagerFactoryAdapter extends FragmentPagerAdapter {
    private String[] titles;


    public DuihuanquanViewPagerFactoryAdapter(FragmentManager fm) {
        super(fm);
    }

    public DuihuanquanViewPagerFactoryAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentDuihuanquanFactory.getInstances(titles[position]);
    }

    /**
     * Delegating keeps the default POSITION_UNCHANGED, so existing pages stay in place when the
     * data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
