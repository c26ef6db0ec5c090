/*
 * Shows an array of strings in a popup list, marking one row by making its imageView1 icon
 * visible. The marked row is selectedIndex, which starts at 0, so the first row is marked until
 * setisINDEX changes it.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class mPopWindowsAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Starts empty so getCount() is 0 before setDataList is called.
	 */
	private String[] dataArray = {};
	int selectedIndex = 0;

	public mPopWindowsAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(String[] dataList) {
		this.dataArray = dataList;
	}

	/**
	 * Does not call notifyDataSetChanged, so the mark moves only when the list is redrawn.
	 */
	public void setisINDEX(int Index) {
		this.selectedIndex = Index;
	}

	@Override
	public int getCount() {
		return this.dataArray.length;
	}

	@Override
	public Object getItem(int i) {
		// Returns the constant 0 for every position, not the string.
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		mPopWindowsViewHolder holder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.text_item, null);
			holder = new mPopWindowsViewHolder();
			holder.titleText = ((TextView) paramView.findViewById(R.id.tv_tiles));
			holder.selectIcon = ((ImageView) paramView.findViewById(R.id.imageView1));
			paramView.setTag(holder);
		} else {
			holder = (mPopWindowsViewHolder) paramView.getTag();
		}
		try {
			holder.titleText.setText(dataArray[position]);
			// Both branches set visibility because a recycled view may still show the icon from
			// another row.
			if (selectedIndex == position) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
		return paramView;
	}

	/**
	 * Only titleText and selectIcon are assigned in getView.
	 */
	private class mPopWindowsViewHolder {
		RelativeLayout rootLayout;

		LinearLayout contentLayout;

		RoundedImageView avatar;

		TextView titleText;

		TextView subtitleText;

		TextView detailText;

		TextView countText;

		TextView durationText;

		ImageView favoriteIcon;

		ImageView moreIcon;

		ImageView selectIcon;
	}
}
