/*
 * Shows the user's favorites in a grid and refetches them on a background thread at creation and
 * on each resume. A successful reply replaces the favorites field and sends an empty message. The
 * handler then gives that list to the adapter on the main thread. A failed status or an exception
 * sends nothing, so the grid keeps what it last showed.
 */
package com.android.ruitong.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.MedialistBeanAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class CollectActivity extends Activity {
	private MyGridView gridView;
	private  MedialistBeanAdapter adapter;
    private List<Hotdata2> favorites = new ArrayList<Hotdata2>();
    private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		gridView = (MyGridView) findViewById(R.id.lv_grroup);
		backButton = (ImageView) findViewById(R.id.login_fh);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				
			}
		});
		setupViews();
	}

	private void setupViews() {
		 adapter = new MedialistBeanAdapter(this);
		 gridView.setAdapter(adapter);
		 loadFavorites();
	}
	
	/**
	 * This also runs right after onCreate, so a first launch requests the list twice. Each later
	 * resume refreshes it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadFavorites();
	}
	/**
	 * 加载收藏列表并相应展示UI
	 */
	private void loadFavorites() {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerFeedBack serverFeedBack = ServerHelper.getInstance().newFavoriteList();
					// A null reply or any status other than 1 sends no message, so the grid keeps
					// its last data.
					if (null != serverFeedBack && serverFeedBack.getStatus() == 1) {
						favorites = FeedBackAnalyzeHelper.getInstance().getMedialistBean(serverFeedBack);
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mThread.start();
	}
	
	/**
	 * Every message is handled the same way, whatever its code; the only sender in this class is
	 * loadFavorites.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			adapter.setDataList(favorites);
			adapter.notifyDataSetChanged();
		}
	};
}
