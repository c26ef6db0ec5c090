/*
 * Shows the user's transaction records in a list and opens playback for a tapped record.
 * loadRecords attaches an adapter over an empty list at once, then a worker thread fetches the
 * records through ServerHelper.paylist and posts message 1. onMessageReceived either toasts that
 * there is no data or hands the fetched list to the adapter. On item click, the record's first
 * video, title, icon and audio are passed to DBActivityUtils, and then PlayActivity starts with
 * the whole record list and the tapped index.
 */
package com.android.ruitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.JiaoYiJiLuAdapter;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录页面
 */
public class JiaoyijiluActivity extends BaseActivity {

	/** 列表 */
	private ListView listView;
	/** 分组标题 */
	private String[] titles;
	/** 数据 */
	private Hotdata2[][] groupedItems;
	
	private JiaoYiJiLuAdapter adapter;
	
	/**
	 * The worker thread replaces this list instead of refilling it, so the adapter only sees the
	 * new list when message 1 calls setDatas.
	 */
	private List<Hotdata2> records ;
	
	/**
	 * Order matters: initData finds the list view, loadRecords then attaches the adapter
	 * to it, and bindListeners adds the click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoyijilu);
		setTopTitle("交易记录");
		this.initData();
		loadRecords();
		bindListeners();
	}

	

	/** 绑定适配器并在后台线程加载交易记录 */
	private void loadRecords() {
		records = new ArrayList<Hotdata2>();
		adapter = new JiaoYiJiLuAdapter(this, records, R.layout.item_jilu_childern);
		listView.setAdapter(adapter);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only status 1 replaces the records and sends message 1. Any other status sends
					// no message and leaves the list empty; an exception sends message 1 with the empty list.
					ServerFeedBack feedBack = ServerHelper.getInstance().paylist();
					if (feedBack.getStatus() == 1) {
						records = FeedBackAnalyzeHelper.getInstance().getMedialistBean(feedBack);
						baseHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					baseHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	private void initData(){
		listView = (ListView) findViewById(R.id.jiaoyijilv_ex);
	}
	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int statrpositon, long arg3) {
				
			// Each tapped record needs a non-empty video list: get(0) takes the first video's
			// unique id, and an empty list throws here.
			final	String vuid = ((video) records.get(statrpositon).getVideo().get(0)).getvideo_unique();
				
				final	String icon = records.get(statrpositon).getIcon();
				final	String audio = records.get(statrpositon).getaudio();
				final	String title = records.get(statrpositon).gettitle();
				// The row is written before the player starts, using the same fixed uuid string
				// that startPlayActivity receives.
				DBActivityUtils dbActivityUtils = new DBActivityUtils(JiaoyijiluActivity.this);
				dbActivityUtils.testCreateDB(null);
				dbActivityUtils.testInsert(null, "YOUR_UUID", vuid, title, icon, audio);
				
				startPlayActivity("YOUR_UUID",((video) records.get(statrpositon).getVideo().get(0)).getvideo_unique(),statrpositon);
			}
		});
	}
	
	/**
	 * Packs the playback arguments into one Bundle under the extra "data". The receiver gets the
	 * full records list plus index, so it can tell which entry was tapped. The Serializable cast
	 * throws ClassCastException if the list implementation is not Serializable.
	 */
	private void startPlayActivity(String uuid, String vuid, int index) {
		Intent intent = new Intent(JiaoyijiluActivity.this, PlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("playMode", 10000);
		bundle.putString("uuid", uuid);
		bundle.putString("vuid", vuid);
		bundle.putString("pu", "YOUR_PU");
		bundle.putInt("index", index);
		bundle.putBoolean("pano", false);
		bundle.putBoolean("hasSkin", false);
		bundle.putSerializable("mData", (Serializable) records);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	@Override
	protected void onMessageReceived(Message msg) {
		super.onMessageReceived(msg);
		switch (msg.what) {
		// 数据初始化完成
		case 1:
			// An empty result, from no data or from an exception in the worker, only shows a
			// toast; the adapter keeps the list it already holds.
			if(records.size() == 0){
				ToastUtils.show(JiaoyijiluActivity.this, "暂时没有数据");
			}else{
				adapter.setDatas(records);
				adapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
	}
}
