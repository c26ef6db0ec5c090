/*
 * Shows a four-tab bar over a song list and fills the list from the server for the selected tab.
 * onCreateView runs findViews, initState and bindListeners in that order, because each step uses
 * the views or state the step before it set, and then it starts the first load. A tap goes through
 * onClick to switchTab, which moves the highlight and calls loadSongs. loadSongs fetches on a
 * worker thread and posts the result to handler, which swaps the adapter data. tabNumber is the
 * shared key: a result is shown only if it was fetched for the tab still selected.
 */
package com.android.ruitong.fragment.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.AlbumAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.dalbedor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentB extends BaseFragment implements View.OnClickListener {
    private View rootView;/* 主布局 */
    private TextView topTab1, topTab2, topTab3, topTab4;
    private ArrayList<TextView> tabViews;
    /**
     * Zero-based index of the highlighted tab into tabViews; once initState has run, tabNumber
     * equals this plus one.
     */
    private int currentTab = 0;
    private ListView listView;
    AlbumAdapter albumAdapter;
    private List<ChildrenSongList> childrenSongs;
    private int tabNumber;/* 当前正在查询的表页 */

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment, which is where the adapter may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops a stale reply. If the user moves from tab 2 to tab 3 before the tab 2
                    // request returns, arg1 is 2 while tabNumber is 3, so the list waits for the
                    // tab 3 reply.
                    if (msg.arg1 != tabNumber) {
                        break;
                    }
                    childrenSongs = (List<ChildrenSongList>) msg.obj;
                    albumAdapter.setDatas(childrenSongs);
                    albumAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * initState reads the starting tab index back from "currentTab", and it must be 0 to 3 because
     * it indexes tabViews.
     */
    public static FragmentB newInstance(int onFragmentCurrentPage) {
        FragmentB fragmentB = new FragmentB();
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", onFragmentCurrentPage);
        fragmentB.setArguments(bundle);
        return fragmentB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_b, null);
        findViews(); // 查找各种View
        initState();/* 初始化页面状态 */
        bindListeners();
        // Must stay after initState, which sets tabNumber and creates the adapter that the reply
        // will fill.
        loadSongs(String.valueOf(tabNumber));/* 向服务器异步请求查看 */
        return rootView;
    }

    private void findViews() {
        topTab1 = (TextView) rootView.findViewById(R.id.top_tab_1);
        topTab2 = (TextView) rootView.findViewById(R.id.top_tab_2);
        topTab3 = (TextView) rootView.findViewById(R.id.top_tab_3);
        topTab4 = (TextView) rootView.findViewById(R.id.top_tab_4);
        listView = (ListView) rootView.findViewById(R.id.listview_fragment_b);
    }

    private void initState() {
        tabViews = new ArrayList<TextView>();
        tabViews.add(topTab1);
        tabViews.add(topTab2);
        tabViews.add(topTab3);
        tabViews.add(topTab4);
        if (getArguments() != null) {
            currentTab = getArguments().getInt("currentTab", 0);
        } else {
            currentTab = 0;
        }
        // Server tab numbers are one-based: index 0 requests "1" and index 3 requests "4".
        tabNumber = currentTab + 1;
        tabViews.get(currentTab).setSelected(true); // 根据当前Fragment所在的page,默认设置它的状态
        Drawable drawable = getResources().getDrawable(
                R.drawable.shape_fragment_b_tabbar);
        // 调用 setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, drawable);

        childrenSongs = new ArrayList<>();
        // The adapter starts empty, and handler replaces its data with each accepted server
        // result.
        albumAdapter = new AlbumAdapter(getActivity(), childrenSongs, R.layout.item_album_list);
        listView.setAdapter(albumAdapter);
    }

    private void bindListeners() {
        topTab1.setOnClickListener(this);
        topTab2.setOnClickListener(this);
        topTab3.setOnClickListener(this);
        topTab4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its zero-based index and its one-based number. A click on any other
        // view does nothing.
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
        // Tapping the tab that is already selected neither redraws nor refetches.
        if (which == currentTab) {
            return;
        }
        // Set before loadSongs, so the handler accepts the reply to this request and rejects any
        // reply still in flight for the old tab.
        tabNumber = number;
        tabViews.get(which).setSelected(true);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_fragment_b_tabbar);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabViews.get(which).setCompoundDrawables(null, null, null, drawable);
        // currentTab still holds the old index here, so the old tab is cleared before currentTab
        // is overwritten below.
        tabViews.get(currentTab).setSelected(false);
        Drawable drawable_t = getResources().getDrawable(R.drawable.shape_fragment_b_tabbar_uncheck);
        drawable_t.setBounds(0, 0, drawable_t.getMinimumWidth(), drawable_t.getMinimumHeight());
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, drawable_t);
        currentTab = which;
        loadSongs(String.valueOf(tabNumber));
    }

    /**
     * The request runs on a new thread. Only status 1, for the tab still selected, replaces
     * childrenSongs and triggers a redraw. Any other status, or an exception, leaves the list as it was.
     */
    private void loadSongs(final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call on the worker thread. number is always the decimal text of
                    // tabNumber.
                    ServerFeedBack serverFeedBack = ServerHelper.getInstance().childrenSongEntryNew(number);
                    if (serverFeedBack.getStatus() == 1) {
                        Log.e("AlbumDetileListActivity", "childrenSongList1111111");
                        List<ChildrenSongList> songs = FeedBackAnalyzeHelper.getInstance().getChildrenSongList(serverFeedBack);
                        if (!songs.isEmpty()) {
                            Log.e("AlbumDetileListActivity", "childrenSongList" + songs.get(0).gettitle());
                        }
                        // Posts what 0 with arg1 set to the requested tab. parseInt cannot fail,
                        // because number came from String.valueOf of an int. An empty list is
                        // still posted and clears the view.
                        handler.obtainMessage(0, Integer.parseInt(number), 0, songs).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time a pager shows this fragment, the current tab is fetched again, and the reply
        // lands only if the tab has not changed in the meantime.
        if (isVisibleToUser) {
            loadSongs(String.valueOf(tabNumber));/* 向服务器异步请求查看 */
        }
    }

}
