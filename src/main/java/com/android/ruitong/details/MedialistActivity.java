/*
 * Shows a grid of media for the "index" extra, reusing the home details layout, and picks the
 * server call from the "type" extra. onCreate reads the extras and sets the title. bindViews then
 * wires the grid and back button before setupAdapter attaches the adapter and starts loadData. The
 * worker thread fills list and datatype and posts message 0, or 1 on any exception, and the
 * handler applies them on the main thread.
 */
package com.android.ruitong.details;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class MedialistActivity extends Activity{
	
	private MyGridView gridView;
	private MedialistBeanAdapter adapter;
	List<Hotdata2> list =new ArrayList<Hotdata2>();
	private ImageView finishButton;
	String index="";
	String type="";
	TextView titleView;
	 String title = "";
	private String datatype="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_details);
		Log.e("arrayListVoice", "1111-----2222");
		
		Bundle bundle = getIntent().getExtras();
		index = bundle.getString("index");
		// type must be non-null: loadData calls equals on it, and a null there would throw inside
		// the worker and end in the failure toast.
		type=bundle.getString("type");
		try {
			title = bundle.getString("title");
			Log.e("arrayListVoice",index+"-----"+type);
			titleView=(TextView)findViewById(R.id.textView1);
			titleView.setText(title);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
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
		
		finishButton = (ImageView) findViewById(R.id.iv_finsih);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Type "2" loads an album, anything else a plain media list
	private void loadData(){
		 new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					ServerFeedBack sfd;
					if (type.equals("2")) {
						 sfd= ServerHelper.getInstance().indexmedia_albumEntry(index);
					}
					else {
						 sfd= ServerHelper.getInstance().medialistEntry(index);
					}
					// If the status is not 1, no message is sent and the grid
					// stays empty.
					if (sfd.getStatus()==1) {
						// datatype is saved alongside the list so the handler can hand both to the
						// adapter together.
						datatype=sfd.getDatatype();
						list =FeedBackAnalyzeHelper.getInstance().getMedialistBean(sfd);
						handler.sendEmptyMessage(0);
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} 
			}
		 }).start();
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty result only adds a notice toast; the adapter is still updated below.
			if (list.size()<=0) {
				Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
			}
			// Both values are set before notifyDataSetChanged, so the redraw sees them together.
			adapter.setdatatype(datatype);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		}	
	};
	

}
