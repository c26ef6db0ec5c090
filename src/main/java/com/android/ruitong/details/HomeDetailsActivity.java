/*
 * Shows a grid of media entries for the id passed in the "index" extra, fetched off the main
 * thread. onCreate reads the extras, sets the title, wires the back button, then binds the grid
 * and creates its adapter, which starts the load. The worker thread stores its result in hotList
 * and posts message 0 on success or 1 on any exception. The handler runs on the main thread and
 * either shows a failure toast or pushes hotList into the adapter.
 */
package com.android.ruitong.details;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.adapter.MedialistBeanAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailsActivity extends Activity{
	private MyGridView gridView;
	private MedialistBeanAdapter adapter;
	private ImageView finishButton;
	
	String index="";
	List<Hotdata2> hotList =new ArrayList<Hotdata2>();
	TextView titleView;
	private String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_details);
		
		// The launching intent must carry extras; the "index" value goes as-is to the server call
		// in loadData.
		Bundle bundle= getIntent().getExtras();
		index=bundle.getString("index");
		

		// Any failure while setting the title is swallowed, so the screen still opens with the
		// layout's default text.
		try {
			title=bundle.getString("hottitle");
			titleView=(TextView)findViewById(R.id.textView1);
			titleView.setText(title);
		} catch (Exception e) {}
		
		finishButton = (ImageView) findViewById(R.id.iv_finsih);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// bindViews must run first because setupAdapter attaches the adapter to gridView.
		bindViews();
		setupAdapter();
	}

	private void setupAdapter() {
		adapter = new MedialistBeanAdapter(this);
		gridView.setAdapter(adapter);
		loadData();
	}

	private void bindViews() {
		gridView =(MyGridView)findViewById(R.id.lv_grroup);
	}

	// Loads the media list in the background and hands it to the UI thread
	private void loadData(){
		 new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					ServerFeedBack sfd = ServerHelper.getInstance().indexmedialistEntry(index);
					// If the status is not 1, no message is sent and the grid stays empty; if
					// anything throws, an error message is sent instead.
					if (sfd.getStatus()==1) {
						hotList =FeedBackAnalyzeHelper.getInstance().getMedialistBean(sfd);
						handler.sendEmptyMessage(0);
					}
				} 
				catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		 }).start();
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(HomeDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.setDataList(hotList);
			adapter.notifyDataSetChanged();
		}	
	};

}
