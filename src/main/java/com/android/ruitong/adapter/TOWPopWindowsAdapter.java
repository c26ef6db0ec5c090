/*
 * Shows the name field of each BluzManagerData.PListEntry as a single line of text in a popup list
 * built from the text_item layout. It only displays the names and attaches no click handling of
 * its own.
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

import com.actions.ibluz.manager.BluzManagerData;
import com.android.ruitong.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TOWPopWindowsAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Replaced wholesale by setDataList; the adapter never copies or changes it.
	 */
	private List<BluzManagerData.PListEntry> dataList = new ArrayList<BluzManagerData.PListEntry>();

	public TOWPopWindowsAdapter(Activity activity) {
		this.activity = activity;
		dataList = new ArrayList<BluzManagerData.PListEntry>();
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<BluzManagerData.PListEntry> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the constant 0 for every position, so callers read entries from the list they
		// passed in.
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		TOWPopWindowsViewHolder holder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.text_item, null);
			holder = new TOWPopWindowsViewHolder();

			holder.titleText = ((TextView) paramView.findViewById(R.id.tv_tiles));
			paramView.setTag(holder);
		} else {
			holder = (TOWPopWindowsViewHolder) paramView.getTag();
		}
		// If the lookup throws, the exception is swallowed and a recycled view keeps the text of
		// the row it showed before.
		try {
			holder.titleText.setText(dataList.get(position).name);
		} catch (Exception e) {

		}
		return paramView;
	}

	/**
	 * Only titleText is assigned, and every other field stays null.
	 */
	private class TOWPopWindowsViewHolder {
		RelativeLayout rootLayout;

		LinearLayout contentLayout;

		RoundedImageView avatar;

		TextView titleText;

		TextView subtitleText;

		TextView detailText;

		TextView countText;

		TextView durationText;

		ImageView moreIcon;

		ImageView iconView;
	}
}
