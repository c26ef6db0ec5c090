/*
 * Adapts a list of ChildrenSongList entries into the rows of a horizontal list, shown either as
 * text titles or as icons. In title mode, the default, at most three entries are shown; in image
 * mode every entry is shown. getView inflates a row once, keeps its views in a ViewHolder tag for
 * reuse, styles the row at selectedIndex as selected, and binds the title and icon. The setters
 * only store values, so a change appears once the list view redraws, for example after
 * notifyDataSetChanged.
 */
package com.android.ruitong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {


	Bitmap bitmap;
	/**
	 * False selects title mode with at most three rows; true selects icon mode with every row.
	 */
	private boolean showImages = false;
	/**
	 * Position of the highlighted row; the first row starts highlighted.
	 */
	private int selectedIndex = 0;
	private Context context;
	private LayoutInflater inflater;
	private List<ChildrenSongList> dataList = new ArrayList<ChildrenSongList>();
	private int[] ids;
	private String[] labels;
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
	.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
	.build();


	public HorizontalListViewAdapter(Context context, List<ChildrenSongList> dataList) {
		this.context = context;
		this.dataList = dataList;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setDataList(List<ChildrenSongList> dataList){
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// With five entries this yields 3 in title mode and 5 in image mode; with two entries it
		// yields 2 in either mode.
		if(!showImages){
			if(dataList.size()<3){
			return dataList.size();
			}else{
			return 3;
			}
		}else{
			return dataList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so the entry has to be read from the
		// list the adapter was given.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries its ViewHolder as its tag, so the views are not looked up
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tv_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.but_list);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set color and background, because a reused row may still show the other
		// state.
		if (position == selectedIndex) {
			convertView.setSelected(true);
			holder.title.setTextColor(Color.parseColor("#ffffff"));
			holder.title.setBackgroundResource(R.drawable.blue_bg_radius_13);
		} else {
			convertView.setSelected(false);
			holder.title.setTextColor(Color.parseColor("#000000"));
			holder.title.setBackgroundResource(R.drawable.tvbut_selector);
		}

		try{
			holder.title.setText(dataList.get(position).gettitle());
			// Only one of icon and title is visible, yet the title text is set and the image is
			// requested in both modes.
			if(showImages){
				holder.icon.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				Log.e("TAG", "0000000000000000000" );
                }else {
	                Log.e("TAG", "1111111111111111");
	                holder.icon.setVisibility(View.GONE);
	                holder.title.setVisibility(View.VISIBLE);

                }
			ImageLoader.getInstance().displayImage(dataList.get(position).getIcon(), holder.icon, displayOptions);
		}catch (Exception e){

		}

		return convertView;
	}

	public void setSelectIndex(int i) {
		this.selectedIndex = i;
	}
	public void setBOOlean(boolean showImages) {
		this.showImages = showImages;
	}
	public boolean getBOOlean() {
		return showImages;
	}
	
	// 通过复用convertView 和ViewHolder来避免每次都去inflate前面的layout

	private static class ViewHolder {
		private TextView title;
		ImageView icon;
	}
}
