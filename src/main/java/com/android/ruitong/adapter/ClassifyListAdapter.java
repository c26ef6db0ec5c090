/*
 * Feeds a list of Classify items. setDataList swaps in the list, and getView inflates or recycles
 * a row, fills its two text views and starts an icon load through the shared ImageLoader with
 * memory and disk caching. It also attaches a click handler that opens AlbumDetileListActivity
 * with the tapped Classify in the extras under the key "list".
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

import com.android.ruitong.R;
import com.android.ruitong.activity.AlbumDetileListActivity;
import com.android.ruitong.javaBean.Classify;
import com.android.ruitong.lunbo.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapter extends BaseAdapter {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Starts empty, so getCount returns 0 before any data arrives.
	 */
	private List<Classify> dataList = new ArrayList<Classify>();;

	public ClassifyListAdapter(Activity act) {
		activity = act;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list by reference and does not notify. The caller must call
	 * notifyDataSetChanged for the list to redraw, and a null list makes getCount throw.
	 */
	public void setDataList(List<Classify> list) {
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * The row id is simply the position.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ClassifyListItemHolder holder;
		// A row is inflated only when there is no view to recycle. Its child views are found once
		// and kept in the tag, so a recycled row reuses them without new lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.classifylist_items, null);
			holder = new ClassifyListItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_gushi);
			holder.title = (TextView) convertView.findViewById(R.id.tv_gushi);
			holder.price = (TextView) convertView.findViewById(R.id.tv_mmjf);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_msg);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyListItemHolder) convertView.getTag();
		}
		holder.price.setText(dataList.get(position).gettitle());
		holder.title.setText(dataList.get(position).getkeyword());
		Log.e("ImageLoader", "图片地址" + dataList.get(position).gettitle() +position);
		ImageLoader.getInstance().displayImage(
				dataList.get(position).geticon(), holder.icon,
				options);
		// A new listener replaces the old one on every bind and captures this position, so a
		// recycled row opens the item it now shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, AlbumDetileListActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("list",(Serializable) dataList.get(position));
				intent.putExtras(b);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views. getView fills layout, title, price and icon.
	 */
	private class ClassifyListItemHolder {
		RelativeLayout layout;
		TextView title,price;
		ImageView icon,playimage;

		LinearLayout extraLayout;
		RoundedImageView roundImage;
		TextView extraText1, extraText2, extraText3;
	}
}
