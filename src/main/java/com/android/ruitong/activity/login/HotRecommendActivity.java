/*
 * Shows a server-supplied list of recommended audio items and hands the chosen one to the music
 * player. onCreate binds the views, attaches an adapter to an initially empty hotList, and starts
 * a background fetch. The fetch appends its results to that same list and posts message 1, so that
 * onMessageReceived refreshes the adapter on the main thread. A row tap or the submit view calls
 * playFrom, which publishes the list globally, points the shared play service at the chosen index,
 * opens MusicPlayerActivity and finishes this screen. The top-bar right text only closes the
 * screen.
 */
package com.android.ruitong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.adapter.HotRecommendAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.utils.Constant;
import com.dalbedor.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotRecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_recommend);
        setTopTitle("热门推荐");
        setRightText("跳过");
        setLeftIconVisibility(View.GONE);
        // initViews must run before initAdapter, which attaches the adapter to listView, and
        // before setListeners, which registers handlers on listView and submitView.
        initViews();
        initAdapter();
        loadHotList();
        setListeners();
    }

    private ListView listView;
    private HotRecommendAdapter adapter;
    /**
     * One list object is shared by the adapter, the loader thread and playFrom. It is created in
     * initAdapter and only appended to afterwards, so all three always see the same items.
     */
    private List<Hotdata2> hotList;
    // 播放音乐的类
    private MusicPlayService playService;

    private void initAdapter() {
        hotList = new ArrayList<>();
        adapter = new HotRecommendAdapter(this,hotList,R.layout.item_activity_hot_recommend);
        listView.setAdapter(adapter);
    }

    private TextView submitView;
    private void initViews() {
        submitView = (TextView) findViewById(R.id.hot_recommend_submit);
        listView = (ListView) findViewById(R.id.hot_recommend_listview);
    }

    /**
     * Runs the network call off the main thread. Only status 1 fills hotList and posts message 1.
     * Any other status, or an exception, leaves the list empty and shows the user nothing.
     */
    private void loadHotList() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ServerFeedBack hotFeedback = ServerHelper.getInstance().hotRecommend();
                        if (hotFeedback.getStatus() == 1) { //服务器成功返回
                            List<Hotdata2> hot = FeedBackAnalyzeHelper.getInstance().getMedialistBean(hotFeedback);
                            hotList.addAll(hot);
                            baseHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
    }


    private void setListeners() {
        setRightClickListener(new ITopBarRightClick() {
            @Override
            public void onClick() {
                HotRecommendActivity.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playFrom(position);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded there is no item 0 to play, so the button closes the screen
                // instead of calling playFrom.
                if (hotList.isEmpty()) {
                    finish();
                    return;
                }
                playFrom(0);
            }
        });
    }
    /**
     * position must be a valid index into hotList, because hotList.get(position) is read twice
     * below.
     */
    private void playFrom(int position) {
        Constant.playData=hotList;  //将热门列表设为全局播放数据

        Intent intent = new Intent();
        // The service is fetched from the application on the first play and reused for later taps.
        if (playService == null) {
            playService = MyApplication.getmService();
        }
        // The index and the song list are given to the service before playMusic starts the chosen
        // item's audio.
        playService.setCurrentListItme(position);
        playService.setSongs(hotList);
        playService.playMusic(hotList.get(position).getaudio());

        intent.setClass(this,MusicPlayerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("VDurl", hotList.get(position).getaudio()); //是音频的地址
        bundle.putInt("index",position);
        // The cast relies on hotList being the ArrayList built in initAdapter.
        bundle.putSerializable("mData", (Serializable) hotList);
        intent.putExtras(bundle);

        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        switch (msg.what) {
            // Message 1 is posted by loadHotList after the list was filled. The same list is
            // passed back and the rows are redrawn.
            case 1:         //从服务器返回有用的数据
                adapter.setDatas(hotList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
