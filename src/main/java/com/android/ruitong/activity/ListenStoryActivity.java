/*
 * Lists the stories of one category, which arrives as a serialized ChildrenSongList. initData puts
 * a header item built from the category's title and pay fields first and attaches the adapter.
 * loadStoryList then fetches the category's entries on a worker thread, and message 1 appends them
 * after the header. The adapter also receives baseHandler; messages 2, 3, 99 and 100 toggle an
 * item's favorite flag, show a toast, show a loading view, and close it after a download.
 */
package com.android.ruitong.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.ListenStoryAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.android.ruitong.javaBean.Hotdata2;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ListenStoryActivity extends BaseActivity {
	/**列表*/
	private ListView listView;
	private ChildrenSongList songList;

	private List<Hotdata2> items;
	private ListenStoryAdapter adapter;
	/**
	 * Both stay empty when the extra is missing, so the title bar is blank and the list request is
	 * sent with an empty id.
	 */
	String id = "";
	String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must find the list view first, because initData attaches the
		// adapter to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_story);
		this.initViews();
		this.initData();
		this.initTopBarListeners();
	}

	/**
	 * 初始化列表控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.activity_listen_story_listview);
	}

	private void initData() {
		Bundle bundle= this.getIntent().getExtras();
		try {
		// With no extras the bundle is null and this throws; the catch shows an error toast, and
		// the page continues without the header item.
		songList = (ChildrenSongList) bundle.getSerializable("list");
			if(songList != null){
				title = songList.gettitle();
				id = songList.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(ListenStoryActivity.this, "页面错误，请返回重试");
		}
		setTopTitle(title);
		items = new ArrayList<>();
		if(songList != null){
			// The header sits at position 0 and fetched stories follow it, so adapter positions
			// are one more than positions in the server list.
			Hotdata2 h = new Hotdata2();
			h.settitle(songList.getTitle());
			h.setPay(songList.getAll_pay());
			h.setIs_pay(songList.getIs_pay());
			items.add(h);
		}

		adapter = new ListenStoryAdapter(this, items, title, baseHandler);
		listView.setAdapter(adapter);

		loadStoryList(id);
	}

	private void initTopBarListeners() {
	}

	/**
	 * 显示分类故事列表
	 * 
	 * @param id
	 *            分类id
	 */
	private void loadStoryList(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerFeedBack feedBack = ServerHelper.getInstance()
							.tingMedialistEntryNew(id + "");
					if (feedBack.getStatus() == 1) {
						List<Hotdata2> data = FeedBackAnalyzeHelper
								.getInstance().getMedialistBean(feedBack);
						// Message 1 appends them, on the main thread, to the list the adapter holds.
						baseHandler.sendMessage(baseHandler.obtainMessage(1, data));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onMessageReceived(Message msg) {
		super.onMessageReceived(msg);
		switch (msg.what) {
		// 数据初始化完成
		case 1:
			// Appends rather than replaces, so the header item stays first and each response adds
			// its entries once.
			items.addAll((List<Hotdata2>) msg.obj);
			adapter.setDatas(items);
			adapter.notifyDataSetChanged();
			break;
		/** 收藏意图反馈 */
		case 2:
			// msg.obj holds the item position. Any favorite value other than "0", including "1",
			// becomes "0", and a null flag throws on equals.
			int pos2 = (Integer) msg.obj;
			// 改变收藏状态
			if (items.get(pos2).getfavorite().equals("0")) {
				// 收藏
				items.get(pos2).setfavorite("1");
			} else {
				// 取消收藏
				items.get(pos2).setfavorite("0");
			}
			adapter.setDatas(items);
			adapter.notifyDataSetChanged();
			break;
		case 3:
			if (msg.obj != null) {
				ToastUtils.show(this, (String) msg.obj);
			}
			break;
		case 99:
			this.ShowTimeOutLoading((String) msg.obj, 20, false, false);
			break;
		// 下载完成
		case 100:
			this.DismisLoading();
			ToastUtils.show(this, "音乐下载成功");
			break;
		default:
			break;
		}
	}
}
