/*
 * Adapts a list of ChildrenSongList entries into text-only rows of a horizontal list, with one row
 * per entry and no cap. Each row is inflated once and reused through the ViewHolder tag. The row
 * at selectedIndex gets white text on the rounded blue background, and all other rows get black
 * text on the selector background. setSelectIndex and setDataList only store values, so the list
 * changes once it redraws.
 */
package com.android.ruitong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.ChildrenSongList;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapters extends BaseAdapter {


	Bitmap bitmap;

	private int selectedIndex = 0;
	private Context context;
	private LayoutInflater inflater;
	private List<ChildrenSongList> dataList = new ArrayList<ChildrenSongList>();
	private int[] ids;
	private String[] labels;

	public HorizontalListViewAdapters(Context context, List<ChildrenSongList> dataList) {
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
			// Every entry becomes a row, so an empty list yields no rows.
			return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.stv_item, null);
			holder.label = (TextView) convertView
					.findViewById(R.id.but_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both states are applied on every bind, because a recycled row may hold the previous
		// styling.
		if (position == selectedIndex) {
			convertView.setSelected(true);
			holder.label.setTextColor(Color.parseColor("#ffffff"));
			holder.label.setBackgroundResource(R.drawable.blue_bg_radius_13);
		} else {
			convertView.setSelected(false);
			holder.label.setTextColor(Color.parseColor("#000000"));
			holder.label.setBackgroundResource(R.drawable.tvbut_selector);
		}

		// If the title lookup throws, the exception is dropped and the row keeps whatever text it
		// last showed.
		try{
			holder.label.setText(dataList.get(position).gettitle());
		}catch (Exception e){

		}

		return convertView;
	}

	/**
	 * Takes effect on the next getView call for each row.
	 */
	public void setSelectIndex(int i) {
		this.selectedIndex = i;
	}
	
	// 通过复用convertView 和ViewHolder来避免每次都去inflate前面的layout

	private static class ViewHolder {
		private TextView label;
	}
}
