/*
 * Shows a four-tab bar over a song list and fills it from the server for the selected tab. A
 * tapped row opens ListenStoryActivity with that song. onCreateView runs findViews, initState and
 * bindListeners in order and then starts the first load. A tab tap goes through onClick to
 * switchTab, which moves the highlight and calls loadSongs. loadSongs fetches on a worker thread
 * and posts to handler, which swaps the list only when the reply's tab number still equals
 * tabNumber. songs is shared by handler and the item click listener.
 */
package com.android.ruitong.fragment.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.activity.ListenStoryActivity;
import com.android.ruitong.adapter.AlbumAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.dalbedor.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentC extends BaseFragment implements View.OnClickListener {
    private View rootView;/* 主布局 */
    private TextView topTab1, topTab2, topTab3, topTab4;
    private ArrayList<TextView> tabViews;
    private int currentTab = 0;
    private ListView listView;
    AlbumAdapter albumAdapter;
    /**
     * The list that handler last accepted. It is the same object given to the adapter, so a
     * clicked row position indexes the song shown in that row.
     */
    private List<ChildrenSongList> songs;
    private int tabNumber;/* 当前正在查询的表页 */

    /**
     * The no-argument constructor ties delivery to the looper of the thread that creates the
     * fragment, so updating the adapter here is done off the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A reply for a tab the user has already left is ignored. For example, a
                    // request for 1 that answers after a switch to tab 2 has arg1 1 and tabNumber
                    // 2.
                    if (msg.arg1 != tabNumber) {
                        break;
                    }
                    songs = (List<ChildrenSongList>) msg.obj;
                    albumAdapter.setDatas(songs);
                    albumAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * The tab index is stored under "currentTab" and must be 0 to 3, because initState uses it to
     * index tabViews.
     */
    public static FragmentC newInstance(int onFragmentCurrentPage) {
        FragmentC fragmentC = new FragmentC();
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", onFragmentCurrentPage);
        fragmentC.setArguments(bundle);
        return fragmentC;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as FragmentB, so findViews looks up that layout's tab and list
        // ids.
        rootView = inflater.inflate(R.layout.fragment_b, null);
        findViews(); // 查找各种View
        initState();/* 初始化页面状态 */
        bindListeners();
        // Must stay after initState, which sets tabNumber and creates the adapter the reply fills.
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
        // Tab number sent to the server is one-based: index 2 requests "3".
        tabNumber = currentTab + 1;
        tabViews.get(currentTab).setSelected(true); // 根据当前Fragment所在的page,默认设置它的状态
        Drawable drawable = getResources().getDrawable(
                R.drawable.shape_fragment_b_tabbar);
        // 调用 setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, drawable);

        songs = new ArrayList<>();
        // The adapter and songs start as the same empty list until the first accepted reply
        // replaces both.
        albumAdapter = new AlbumAdapter(getActivity(), songs, R.layout.item_album_list);
        listView.setAdapter(albumAdapter);
    }

    private void bindListeners() {
        topTab1.setOnClickListener(this);
        topTab2.setOnClickListener(this);
        topTab3.setOnClickListener(this);
        topTab4.setOnClickListener(this);
        // The position indexes songs, the list the handler last passed to the adapter. The entry travels to
        // ListenStoryActivity under the key "list", and ChildrenSongList must be Serializable or
        // the cast throws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ListenStoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) songs.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to its index and its one-based number. Other views are ignored.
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
        // Re-tapping the selected tab does nothing, so no new request is made.
        if (which == currentTab) {
            return;
        }
        // Updated before loadSongs, so that only the reply to this request passes the arg1 check
        // in handler.
        tabNumber = number;
        tabViews.get(which).setSelected(true);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_fragment_b_tabbar);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabViews.get(which).setCompoundDrawables(null, null, null, drawable);
        // currentTab still names the old tab here and is overwritten only after it is cleared.
        tabViews.get(currentTab).setSelected(false);
        // The old tab loses its underline entirely, because all four compound drawables are set to
        // null instead of to an unchecked drawable.
        tabViews.get(currentTab).setCompoundDrawables(null, null, null, null);
        currentTab = which;
        loadSongs(String.valueOf(tabNumber));
    }

    private void loadSongs(final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking request on the worker thread. Only status 1 posts a message, so any
                    // other status, or an exception, leaves the current list on screen.
                    ServerFeedBack serverFeedBack = ServerHelper.getInstance().tingChildrenSongEntry(number);
                    if (serverFeedBack.getStatus() == 1) {
                        Log.e("AlbumDetileListActivity", "childrenSongList1111111");
                        List<ChildrenSongList> result = FeedBackAnalyzeHelper.getInstance().getChildrenSongList(serverFeedBack);
                        if (!result.isEmpty()) {
                            Log.e("AlbumDetileListActivity", "childrenSongList" + result.get(0).gettitle());
                        }
                        // arg1 carries the requested tab back to handler. parseInt cannot fail,
                        // because number is always built by String.valueOf from tabNumber. An
                        // empty result is posted too and empties the list.
                        handler.obtainMessage(0, Integer.parseInt(number), 0, result).sendToTarget();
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
        // Refetches the current tab whenever a pager shows this fragment, and the tabNumber check
        // still filters the reply.
        if (isVisibleToUser) {
            loadSongs(String.valueOf(tabNumber));/* 向服务器异步请求查看 */
        }
    }

}
