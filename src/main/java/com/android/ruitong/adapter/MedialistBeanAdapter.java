/*
 * Binds a list of Hotdata2 items to rows that show a cover image, a title and a pay label, and
 * turns a tap on the cover into navigation. The list comes from setDataList and the tap mode from
 * setdatatype. Both are read again on every getView and every tap, so later calls to them affect
 * rows that are already bound. A "folder" tap opens MedialistActivity for the item. Any other tap
 * either records the item through DBActivityUtils and starts PlayActivity with the whole list, or
 * shows a purchase dialog whose confirm opens ChargeDetailsForVedioActivity with just that item.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.activity.ChargeDetailsForVedioActivity;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.details.MedialistActivity;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.view.CommonAlterDialog;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedialistBeanAdapter extends BaseAdapter {
	private ViewGroup.LayoutParams imageLayoutParams;
	private Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Only the exact value "folder" sends taps to the folder listing; any other value, including
	 * the initial empty string, takes the play-or-buy path.
	 */
	private String dataType = "";
	
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * Starts empty so getCount returns 0 before setDataList is called.
	 */
	private List<Hotdata2> dataList = new ArrayList<Hotdata2>();

	public MedialistBeanAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the caller's list by reference and does not call notifyDataSetChanged, so the caller
	 * must do that for the rows to redraw.
	 */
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
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled row already holds its ViewHolder in its tag, so the view lookups run only
		// once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_items, null);
			mHolder = new ViewHolder();
			mHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.imageView1);
			mHolder.titleText = (TextView) convertView
					.findViewById(R.id.textView1);
			mHolder.payText = (TextView) convertView.findViewById(R.id.item_album_list_pay_vedio);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set again on each bind because a recycled row still shows the previous
		// item's values.
		mHolder.titleText.setText(dataList.get(position).gettitle());
		
		new ImageLoadUtils(activity).showImage(dataList.get(position).getIcon(), mHolder.coverImage);
		// An is_pay of "0" hides the label. Otherwise a pay of "1" shows the purchased text, and
		// anything else shows the price, e.g. price "9.9" gives "¥9.9".
		if(dataList.get(position).getIs_pay().equals("0")){
			mHolder.payText.setVisibility(View.GONE);
		} else{
			mHolder.payText.setVisibility(View.VISIBLE);
			if(dataList.get(position).getPay().equals("1")){
				mHolder.payText.setText("已购买");
			}else{
				mHolder.payText.setText("¥" + dataList.get(position).getPrice());
			}
		}

		// A new listener is set on each bind so that a recycled cover acts on the current
		// position, not the one it was first created for.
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
				}else {
					try{
						// The item plays directly when is_pay is "0", or when is_pay and pay are
						// both "1". Every other combination goes to the purchase prompt.
						if(dataList.get(position).getIs_pay().equals("0")
								|| (dataList.get(position).getIs_pay().equals("1") && dataList.get(position).getPay().equals("1"))){
							recordAndPlay(position);
						} else{
							new CommonAlterDialog(activity, "购买提醒:", "当前视频为付费视频，是否购买？", new CommonDialogClickInc() {
								
								@Override
								public void onCommit() {
									//购买视频
									List<Hotdata2> list = new ArrayList<Hotdata2>();
									list.add(dataList.get(position));
									Intent intent = new Intent(activity, ChargeDetailsForVedioActivity.class); 
						            Bundle bundle=new Bundle(); 
						            bundle.putInt("postion", 0); 
						            bundle.putSerializable("list", (Serializable)list); 
						            bundle.putString("price",dataList.get(position).getPrice());
						            bundle.putString("hottitle",dataList.get(position).gettitle());
						            intent.putExtras(bundle); 
									activity.startActivity(intent);
								}
							}).show();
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
	 * Uses the first video's unique id as vuid, writes a record of the item to the database, and
	 * then opens the player. The create call is made before the insert on the same helper.
	 */
	private void recordAndPlay(int position) {
		String vuid = ((video) dataList.get(position).getVideo().get(0)).getvideo_unique();
		String image_url = dataList.get(position).getIcon();
		String audio_url = dataList.get(position).getaudio();
		String videoTitle = dataList.get(position).gettitle();//视频的title

		DBActivityUtils dbActivityUtils = new DBActivityUtils(activity);
		dbActivityUtils.testCreateDB(null);
		dbActivityUtils.testInsert(null, "UUID_PLACEHOLDER", vuid, videoTitle, image_url, audio_url);
		
		startPlayActivity("UUID_PLACEHOLDER", vuid, position);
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
		bundle.putInt("index", postion);
		Log.e("GSURLtag", dataList.size()+"===========");
		bundle.putSerializable("mData", (Serializable)dataList);
		intent.putExtra("data", bundle);
		activity.startActivity(intent);
	}

	/**
	 * getView fills only coverImage, titleText and payText.
	 */
	private class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		ImageView badgeImage;
		RelativeLayout rootLayout;
		LinearLayout bottomLayout;
		TextView subtitleText;
		RoundedImageView avatarImage;
		TextView infoText;
		TextView extraText;
		TextView countText;
		TextView payText;
	}
	
}
