/*
 * Shows the user's coin log in a pull-to-refresh list. loadCoinLog fetches the log on a background
 * thread and reports through baseHandler. onMessageReceived then runs on the main thread and
 * either puts the fetched list into the adapter (code 1) or ends the refresh and shows the error
 * text carried in obj (code 6). A pull from either end reloads the whole log.
 */
package com.android.ruitong.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.CoinDetailAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.CoinDetail;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币明细页
 */
public class CoinDetailActivity extends BaseActivity{
	private CoinDetailAdapter adapter;
	private PullToRefreshListView listView;
	private List<CoinDetail> coinDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_detail);
		setTopTitle("金币明细");
		initListView();
		initTopBar();
	}
	
	private void initListView() {
		listView =(PullToRefreshListView)findViewById(R.id.activity_coin_detail_listview);
		listView.setShowIndicator(false);
		// Both pull directions call the same loadCoinLog, so pulling up fetches the full log again
		// rather than adding a page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);/*设置上拉加载和下拉更新 可选*/
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCoinLog();
			}
		});
		// The list starts empty so the adapter has data to bind before the first fetch returns.
		coinDetails = new ArrayList<CoinDetail>();
		adapter = new CoinDetailAdapter(this, coinDetails, R.layout.item_activity_coin);
		listView.setAdapter(adapter);
		loadCoinLog();
		
	}
	
	private void initTopBar() {
	}
	
	private void loadCoinLog() {
		
		Thread mThread = new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							 ServerFeedBack msg=ServerHelper.getInstance().coinlog();
					            if (msg.getStatus() == 1) {
					            	// The field is replaced on the worker thread before code 1 is
					            	// sent, so the handler picks up the new list.
					            	coinDetails = FeedBackAnalyzeHelper.getInstance().getCoinDetail(msg);
					            	baseHandler.sendEmptyMessage(1);
					            	
					            	
					            }else{
					            	// The server's message travels in obj so that case 6 can show
					            	// it.
					            	Message m=new Message();
					            	m.what=6;
					            	m.obj=msg.getMsg();
									baseHandler.sendMessage(m);
					        		}
							
						} catch (Exception e) {
							e.printStackTrace();
							Message m=new Message();
							m.what=6;
							m.obj="网络异常，请稍后重试";
							baseHandler.sendMessage(m);
						}
					}
				});
		mThread.start();
		
	}
	
	@Override
	protected void onMessageReceived(Message message) {
		super.onMessageReceived(message);
		
		switch (message.what) {
		   case 1:
				// Both outcomes end the refresh, so the pull indicator stops whether or not the
				// load succeeded.
				listView.onRefreshComplete();
				adapter.setDatas(coinDetails);
				adapter.notifyDataSetChanged();
				break;
			case 6:
				listView.onRefreshComplete();
				// A message without obj ends the refresh but shows no toast.
				if(message.obj != null) {
					ToastUtils.show(this, message.obj.toString());
				}
				break;
		}
	}

}
