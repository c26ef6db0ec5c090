/*
 * Shows hot search words as a list of buttons, taking them from the getHotWord() list of the first
 * HotWord element. Any exception while reading that list is swallowed, so a null or empty input
 * gives zero rows. One row at selectIndex is drawn with white text on a blue background.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.HotWord;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<HotWord> hotWords = new ArrayList<HotWord>();
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectIndex = -1;
	private Context context;
	private LayoutInflater inflater;
	Bitmap bitmap;
	private String[] stringValues;
	private int[] intValues;

	public SearchAdapter(Context context, List<HotWord> hotWords) {
		this.context = context;
		this.hotWords = hotWords;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<HotWord> hotWords) {
		this.hotWords = hotWords;
	}
	@Override
	public int getCount() {
		// Stays 0 when hotWords is null, is empty, or its first element's list is null, because
		// the exception is caught.
		int size = 0;
		try{
			size = hotWords.get(0).getHotWord().size();
		}catch(Exception e){}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the word.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = inflater.inflate(R.layout.tv_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.but_list);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		// Both branches set colour and background because a recycled view may still carry the
		// highlight from another row.
		if (position == selectIndex) {
			convertView.setSelected(true);
			holder.textView.setTextColor(Color.parseColor("#ffffff"));
			holder.textView.setBackgroundResource(R.drawable.blue_bg_radius_13);
		} else {
			convertView.setSelected(false);
			holder.textView.setTextColor(Color.parseColor("#000000"));
			holder.textView.setBackgroundResource(R.drawable.tvbut_selector);
		}
		
		try{
		    holder.textView.setText(hotWords.get(0).getHotWord().get(position).toString());
		}catch(Exception e){}

		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh for the highlight to move.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	
	private static class SearchViewHolder {
		private TextView textView;

	}

}
