/*
 * Lists Hotdata2 items for purchase at one fixed price, with an optional check mode for choosing
 * unpurchased items in bulk. Selections live in checkedStates, a boolean array indexed by
 * position. It is sized from getCount when setCheckMode, setAllChecked or setItemChecked first
 * allocates it, so setDataList must come before those calls. A list that grows later leaves the
 * array too short. Toggling a row in check mode updates the array and sends message 1 or 2 to the
 * supplied Handler. Outside check mode, a tap plays a purchased item when logged in, or opens a
 * LoginAndPayDialog to log in or to buy.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.ScreenUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.LoginAndPayDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {

	private ViewGroup.LayoutParams imageLayoutParams;
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private String dataType = "";
	private boolean checkMode = false;
	/**
	 * Receives what = 1 after a row is selected and what = 2 after it is deselected.
	 */
	private Handler handler = null;
	/**
	 * Shown as the label of every unpurchased row in place of each item's own price. A double
	 * prints with its decimal, e.g. 10 gives "￥10.0".
	 */
	private double price = 0;
	
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	private List<Hotdata2> dataList = new ArrayList<Hotdata2>();

	public PayAdapter(Activity activity, Handler handler, double price) {
		this.activity = activity;
		this.handler = handler;
		this.price = price;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<Hotdata2> list) {
		this.dataList = list;
	}
	
	public void setdatatype(String type){
		dataType = type;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中状态
	 */
	boolean[] checkedStates;
	/**
	 * Returns the live array, not a copy, or null before any allocation.
	 */
	public boolean[] getIsChecked() {
		return checkedStates;
	}
	/**
	 * 修改checkMode
	 * @param mode
	 */
	public void setCheckMode(boolean mode) {
		// Allocates a fresh all-false array whether mode is true or false, which clears any
		// earlier selection.
		this.checkMode = mode;
		checkedStates = new boolean[getCount()];
		for(boolean b : checkedStates) {
		}
	}
	
	/**
	 *设置是否全选
	 */
	public void setAllChecked(boolean flag) {
		// Purchased rows are forced to false, so they are never counted. For example, three items
		// with item 1 purchased and flag true give [true, false, true]. No redraw is triggered
		// here.
		if (null == checkedStates) {
			checkedStates = new boolean[getCount()];
		}
		for (int i = 0; i < checkedStates.length; i++) {	
			if (!isPurchased(i)) {
				checkedStates[i] = flag;	
			} else {
				checkedStates[i] = false;
			}
			
		}
	}
	
	/**
	 * 返回选中的数量
	 */
	public int getCheckNumber() {
		// Counts the true entries, returning 0 when the array is null or empty.
		int n = 0;
		if (null != checkedStates && checkedStates.length > 0) {
			for (int i = 0; i < checkedStates.length; i++) {	
				if (checkedStates[i]) {
					n++;
				} 
				
			}
		}
		return n;
	}
	
	/**
	 * 设置当前位置选中
	 */
	public void setItemChecked(int position) {
		// Only ever sets true. A position at or past the array length throws
		// ArrayIndexOutOfBoundsException.
		if (checkedStates == null) {
			checkedStates = new boolean[getCount()];
		}
		checkedStates[position] = true;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_items_pay, null);
			mHolder = new ViewHolder();
			mHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.imageView1);
			mHolder.titleText = (TextView) convertView
					.findViewById(R.id.textView1);
			mHolder.checkImage = (ImageView) convertView
					.findViewById(R.id.iv_check);
			mHolder.payText = (TextView) convertView
					.findViewById(R.id.tv_pay);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		mHolder.titleText.setText(dataList.get(position).gettitle());
		
		imageLayoutParams = mHolder.coverImage.getLayoutParams();
		// The cover is 0.6 of half the screen width, e.g. a width of 1080 gives 540 * 0.6 = 324
		// pixels.
		imageLayoutParams.height = (int) (ScreenUtils.getScreenWidth(activity)/ 2 * 0.6);
		imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mHolder.coverImage.setLayoutParams(imageLayoutParams);
		
		ImageLoader.getInstance().displayImage(dataList.get(position).getIcon(), 
				mHolder.coverImage, imageOptions);
		
		// This reads checkedStates[position] without a bounds check, which relies on the array
		// having been sized after the current list was set.
		if (checkMode && !isPurchased(position)) {
			mHolder.checkImage.setVisibility(View.VISIBLE);
			if (checkedStates[position]) {
				mHolder.checkImage.setImageResource(R.drawable.selection_pay);
			} else {
				mHolder.checkImage.setImageResource(R.drawable.selection_none);
			}
		} else {
			mHolder.checkImage.setVisibility(View.GONE);
			// Hidden rows have their slot cleared, so once drawn, purchased rows and all rows
			// outside check mode drop out of getCheckNumber.
			if (checkedStates != null && position < checkedStates.length) {
				checkedStates[position] = false;
			}
		}
		if(isPurchased(position)){
			mHolder.payText.setText("已购买");
		}else{
			mHolder.payText.setText("￥" + price);
		}
		// A final copy of the holder lets the listener change this row's check icon and read its
		// label.
		final ViewHolder holder = mHolder;
		mHolder.coverImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(dataType.equals("folder")){
					Intent intent = new Intent(activity, MedialistActivity.class); 
		            Bundle bundle=new Bundle(); 
		            bundle.putString("index", dataList.get(position).getid());
		            bundle.putString("type", "1");
		            bundle.putString("title", dataList.get(position).title);
		            intent.putExtras(bundle); 
					activity.startActivity(intent);
				} else {
					try{
						// The loop acts only at i == position, so one tap toggles exactly one
						// entry, updates the icon to match, and notifies the handler.
						if (checkMode) {
							for (int i = 0; i < checkedStates.length; i++) {
								if (i == position) {
									if (checkedStates[position]) {
										holder.checkImage.setImageResource(R.drawable.selection_none);
										checkedStates[position] = false;
										handler.sendEmptyMessage(2);
									} else {
										holder.checkImage.setImageResource(R.drawable.selection_pay);
										checkedStates[position] = true;
										handler.sendEmptyMessage(1);
									}	
								}
							}
						} else if (Constant.ISLOGIN) {
							if (isPurchased(position)) {
								String vuid = ((video) dataList.get(position).getVideo().get(0)).getvideo_unique();
								String image_url = dataList.get(position).getIcon();
								String audio_url = dataList.get(position).getaudio();
								String videoTitle = dataList.get(position).gettitle();//视频的title
								// Records the item in the database first and then starts the
								// player, in the same order used for free items in the media list
								// adapter.
								DBActivityUtils dbActivityUtils = new DBActivityUtils(activity);
								dbActivityUtils.testCreateDB(null);
								dbActivityUtils.testInsert(null, "UUID_PLACEHOLDER", vuid, videoTitle, image_url, audio_url);
								startPlayActivity("UUID_PLACEHOLDER", vuid, position);
							} else {
								// Mode 2 carries the item id and the label text as shown, e.g.
								// "￥9.9".
								LoginAndPayDialog dialog = new LoginAndPayDialog(activity, 2, dataList.get(position).getid(),holder.payText.getText().toString().trim());
								dialog.show();
							}
						}else{
							// Mode 1 is used when not logged in and carries no item data.
							LoginAndPayDialog dialog = new LoginAndPayDialog(activity, 1,"");
							dialog.show();
						}
					} catch (Exception e) {
						Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * An item counts as purchased only when is_pay and pay are both "1".
	 */
	private boolean isPurchased(int pos) {
		return dataList.get(pos).getIs_pay()
				.equals("1") && dataList.get(pos).getPay().equals("1");
	}
	
	/**
	 * 启动播放页
	 * 
	 * @param puuid
	 * @param vuid
	 */
	private void startPlayActivity(String puuid, String vuid, int postion) {
		Intent intent = new Intent(activity, PlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("playMode", 10000);
		bundle.putString("uuid", puuid);
		bundle.putString("vuid", vuid);
		bundle.putString("pu", "PU_PLACEHOLDER");
		bundle.putBoolean("pano", false);
		bundle.putBoolean("hasSkin", false);
		// Index 0 points into the one-item mdata list built below, not into dataList.
		bundle.putInt("index", 0);
		Log.e("GSURLtag", dataList.size()+"===========");
		List<Hotdata2> mdata = new ArrayList<Hotdata2>();
		// The player receives only the tapped item, as a one-item list.
		mdata.add(dataList.get(postion));
		bundle.putSerializable("mData", (ArrayList<Hotdata2>) mdata);
		intent.putExtra("data", bundle);
		activity.startActivity(intent);
	}
	
	private class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		ImageView checkImage;
		TextView payText;
		
	}
	
}
