/*
 * Lists saved search records by name, each with an icon that deletes the record. The delete opens
 * SEDBActivityUtils, removes the entry whose name matches, and hides the row's views. The entry
 * stays in dataList, so the row comes back on a later bind until the caller supplies a new list.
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
import com.android.ruitong.search.RecordData;
import com.android.ruitong.search.SEDBActivityUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SearchsdffAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<RecordData> dataList = new ArrayList<RecordData>();

	public SearchsdffAdapter(Activity activity) {
		this.activity = activity;
		dataList = new ArrayList<RecordData>();
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<RecordData> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		int size = 0;
		try{
			// Wrapped so a null list yields a count of 0 instead of an exception.
			size = this.dataList.size();
			}catch(Exception e){}
		return size;
	}

	@Override
	public Object getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		final SearchsdffViewHolder holder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.tv_items, null);
			holder = new SearchsdffViewHolder();

			holder.titleText = ((TextView) paramView.findViewById(R.id.tv_title));
			holder.iconView = ((ImageView) paramView.findViewById(R.id.imageView1));
			paramView.setTag(holder);
		} else {
			holder = (SearchsdffViewHolder) paramView.getTag();
		}
		// Restores visibility first because a recycled view may have been hidden by an earlier
		// delete.
		holder.titleText.setVisibility(View.VISIBLE);
		holder.iconView.setVisibility(View.VISIBLE);
		try {
			Log.e("RecordData", dataList.get(position).name + "");
			holder.titleText.setText(dataList.get(position).name);
		} catch (Exception e) {

		}

		// The record is matched by name. Appending "" turns a null name into the string "null".
		holder.iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SEDBActivityUtils du = new SEDBActivityUtils(activity);
				du.testCreateDB(null);
				du.MtestDelete(null, dataList.get(position).name + "");
				// Only hides the views. dataList is left unchanged and no notifyDataSetChanged is
				// called.
				holder.titleText.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
			}
		});
		return paramView;
	}

	/**
	 * Only titleText and iconView are assigned, and the other fields stay null.
	 */
	private class SearchsdffViewHolder {
		RelativeLayout rootLayout;

		LinearLayout contentLayout;

		RoundedImageView avatar;

		TextView titleText;

		TextView subtitleText;

		TextView detailText;

		TextView countText;

		TextView durationText;

		ImageView deleteButton;
		
		ImageView iconView;
	}
}
