/*
 * Lists story albums for the type in the fragment arguments, loaded through tingChildrenSongEntry,
 * and opens ListenStoryActivity for a tapped row. Setup runs in a fixed order: the list view is
 * found, an adapter over an empty list is attached, the fetch starts and the click listener is
 * set. The fetch runs on a worker thread that replaces songList and sends message 0. The handler
 * then hands that list to the adapter and refreshes the rows.
 */
package com.android.ruitong.fragment.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.ruitong.R;
import com.android.ruitong.activity.ListenStoryActivity;
import com.android.ruitong.adapter.AlbumAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.dalbedor.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentCFactory extends BaseFragment {
    private PullToRefreshListView listView;
    View rootView;
    AlbumAdapter adapter;
    private String type = "1";
    private List<ChildrenSongList> songList;

    /**
     * The "type" argument set here is what initData later reads; fragment arguments are kept when
     * the system re-creates the fragment.
     */
    public static Fragment getInstances(String type) {
        FragmentCFactory fragment = new FragmentCFactory();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_duihuanquan,
                null);
        initViews();
        initData();
        initListeners();

        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.listview_fragment_duihuanquan);

    }

    private void initData() {
        if (getArguments() != null) {
            // A bundle without the key yields a null type, which String.valueOf below turns into
            // the text "null".
            type = getArguments().getString("type");
        }
        songList = new ArrayList<>();
        adapter = new AlbumAdapter(getActivity(), songList, R.layout.item_album_list);
        // Attaching the adapter before loadSongs means the handler's setDatas never meets a null
        // adapter.
        listView.setAdapter(adapter);
        loadSongs(String.valueOf(type));
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ListenStoryActivity.class);
                Bundle bundle = new Bundle();
                // Tap positions are one higher than songList indexes: position 1 sends
                // songList.get(0) as the serializable "list" extra.
                bundle.putSerializable("list", (Serializable) songList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadSongs(final String type) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ServerFeedBack serverFeedBack = ServerHelper.getInstance().tingChildrenSongEntry(type);

                    // Rows change only for status 1; other statuses leave the list as it is, and
                    // exceptions are just printed.
                    if (serverFeedBack.getStatus() == 1) {
                        Log.e("AlbumDetileListActivity", "childrenSongList1111111");
                        // A new list replaces songList here, so the adapter learns of it only
                        // through setDatas in the handler.
                        songList = FeedBackAnalyzeHelper.getInstance().getChildrenSongList(serverFeedBack);
                        Log.e("AlbumDetileListActivity", "childrenSongList" + songList.get(0).gettitle());
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Bound to the looper of the constructing thread; message 0 signals that songList was just
     * replaced.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.setDatas(songList);
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
