/*
 * Keeps a four-tab bar and a ViewPager of four pages in step, and loads no list of its own. A tab
 * tap goes through onClick to switchTab, which moves the highlight and then sets the pager page. A
 * swipe goes through onPageSelected to the same switchTab. Each route fires the other's trigger,
 * and the early return in switchTab ends that loop because currentTab is already updated.
 * viewPager is static, so resetInstance acts on the pager of the view created most recently.
 */
package com.android.ruitong.fragment.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.AlbumAdapter;
import com.android.ruitong.adapter.FragmentBViewPagerFactoryAdapter;
import com.android.ruitong.fragment.factory.FragmentBFactory;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.dalbedor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentBB extends BaseFragment implements View.OnClickListener {
    private View rootView;/* 主布局 */
    private TextView topTab1, topTab2, topTab3, topTab4;
    private ArrayList<TextView> tabViews;
    private int currentTab = 0;
    private ListView listView;
    AlbumAdapter albumAdapter;

    private List<ChildrenSongList> songs;
    private int tabNumber;/* 当前正在查询的表页 */
    /**
     * Static, and assigned in findViews, so resetInstance works only after some instance has
     * created its view.
     */
    static ViewPager viewPager;
    FragmentBFactory pageFactory1, pageFactory2;
    private RelativeLayout container;

    static FragmentBB instance;

    public static FragmentBB newInstance(int onFragmentCurrentPage) {
        FragmentBB fragmentB = new FragmentBB();
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", onFragmentCurrentPage);
        fragmentB.setArguments(bundle);
        return fragmentB;
    }

    /**
     * Moves the pager to the given page, which also selects the matching tab through
     * onPageSelected. A value of -1 leaves the page as it is.
     */
    public static void resetInstance(int tab) {
        if (tab != -1) {
            viewPager.setCurrentItem(tab);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bb, null);
        findViews(); // 查找各种View
        initState();/* 初始化页面状态 */
        bindListeners();
        return rootView;
    }

    private void findViews() {
        topTab1 = (TextView) rootView.findViewById(R.id.top_tab_1);
        topTab2 = (TextView) rootView.findViewById(R.id.top_tab_2);
        topTab3 = (TextView) rootView.findViewById(R.id.top_tab_3);
        topTab4 = (TextView) rootView.findViewById(R.id.top_tab_4);
        viewPager = (ViewPager) rootView.findViewById(R.id.container_viewpager);
        // Uses the child fragment manager because the pages live inside this fragment. The adapter
        // receives four strings, one for each tab.
        viewPager.setAdapter(new FragmentBViewPagerFactoryAdapter(getChildFragmentManager(),
                new String[]{"1", "2", "3", "4"}));
    }

    private void initState() {
        tabViews = new ArrayList<TextView>();
        tabViews.add(topTab1);
        tabViews.add(topTab2);
        tabViews.add(topTab3);
        tabViews.add(topTab4);
        // The starting index comes from newInstance and must be 0 to 3, because it indexes
        // tabViews and picks the pager page.
        if (getArguments() != null) {
            currentTab = getArguments().getInt("currentTab", 0);
        } else {
            currentTab = 0;
        }
        tabNumber = currentTab + 1;
        tabViews.get(currentTab).setSelected(true); // 根据当前Fragment所在的page,默认设置它的状态
        Drawable drawable = getResources().getDrawable(
                R.drawable.shape_fragment_b_tabbar);
        // 调用 setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, drawable);
        // Runs before bindListeners attaches the page listener, so this first move does not call
        // switchTab.
        viewPager.setCurrentItem(currentTab);
    }

    private void initEmpty(){

    }

    private void bindListeners() {
        topTab1.setOnClickListener(this);
        topTab2.setOnClickListener(this);
        topTab3.setOnClickListener(this);
        topTab4.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index and tab number differ by one: a swipe to page 2 calls switchTab(2,
                // 3), the same call that a tap on the third tab makes.
                switchTab(position, position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_tab_1:
                switchTab(0, 1);
                break;
            case R.id.top_tab_2:
                switchTab(1, 2);
                break;
            case R.id.top_tab_3:
                switchTab(2, 3);
                break;
            case R.id.top_tab_4:
                switchTab(3, 4);
                break;
        }
    }

    private void switchTab(int which, int number) {
        // This check also ends the loop: setCurrentItem below fires onPageSelected for the same
        // page, and the call returns here because currentTab already equals it.
        if (which == currentTab) {
            return;
        }
        tabNumber = number;
        tabViews.get(which).setSelected(true);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_fragment_b_tabbar);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabViews.get(which).setCompoundDrawables(null, null, null, drawable);
        tabViews.get(currentTab).setSelected(false);
        Drawable drawable_t = getResources().getDrawable(R.drawable.shape_fragment_b_tabbar_uncheck);
        drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, drawable_t);
        // Must be assigned before setCurrentItem, or the callback would see the old index and run
        // the tab switch a second time.
        currentTab = which;
        viewPager.setCurrentItem(currentTab);
    }
}
