/*
 * Shows a row of cover images drawn from one nested list: the hotdata2 items of the second Hot
 * entry of the first HomePageBean. getCount, getItem and getView all walk that same path on every
 * call. getCount and getView swallow any exception, so a missing or short structure gives an empty
 * adapter rather than a crash. Images are loaded through the Universal Image Loader singleton with
 * memory and disk caching and RGB_565 bitmaps.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.HomePageBean;
import com.android.ruitong.javaBean.Hot;
import com.android.ruitong.javaBean.Hotdata2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	
	private List<HomePageBean> dataList = new ArrayList<HomePageBean>();
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	public NoticeAdapter(Activity activity) {
		this.activity = activity;
		// Replaced with a fresh empty list so getCount finds no first element and returns 0 until
		// setDataList is called.
		dataList = new ArrayList<HomePageBean>();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list by reference; only element 0 is ever read.
	 */
	public void setDataList(List<HomePageBean> list) {
		this.dataList = list;
	}

	@Override
	public int getCount() {
		int num = 0;
		// An empty list fails at get(0), and a first bean with fewer than two Hot entries fails at
		// get(1). Both throw, are caught here, and give a count of 0.
		try {
			num = ((Hot) dataList.get(0).getHot().get(1)).gethotdata2().size();
		} catch (Exception e) {
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Not guarded, so it throws if the nested path is absent. It is valid only for positions
		// below a non-zero getCount.
		return ((Hot) dataList.get(0).getHot().get(1)).gethotdata2().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_item, null);
			mHolder = new ViewHolder();
			mHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.iv_item);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// When anything on this path throws, the row is returned unchanged, so a recycled row
		// keeps the image of its earlier item.
		try {
			Log.e("SHOUYEDEHAODUOSHUJU", "12222222222222222222======" + ((Hot) dataList.get(0).getHot().get(1)).gethotdata2().size());
			ImageLoader.getInstance().displayImage(((Hotdata2) ((Hot) dataList.get(0).getHot().get(1)).gethotdata2().get(position)).geticon(), mHolder.coverImage, imageOptions);
		} catch (Exception e) {
		}
		
		return convertView;
	}

	/**
	 * getView fills only coverImage.
	 */
	private class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		ImageView badgeImage;
		RelativeLayout rootLayout;
		LinearLayout bottomLayout;
		TextView textView2;
		RoundedImageView avatarImage;
		TextView textView3;
		TextView textView5;
		TextView textView4;
	}
}
