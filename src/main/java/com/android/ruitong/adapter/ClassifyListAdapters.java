/*
 * Adapts a list of Classify items to mclassifylist_items rows. setDataList swaps the list in, and
 * getView inflates or recycles a row and loads only the item's icon into it. The load goes through
 * the shared ImageLoader with memory and disk caching and RGB_565 bitmaps. No click handling is
 * attached to these rows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Classify;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapters extends BaseAdapter {
	private Activity activity = null;
	private LayoutInflater inflater = null;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<Classify> dataList = new ArrayList<Classify>();;

	public ClassifyListAdapters(Activity act) {
		activity = act;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list by reference. The caller must call notifyDataSetChanged afterwards, and a
	 * null list makes getCount throw.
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

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MClassifyListItemHolder holder;
		// Child views are looked up once per inflated row and stored in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mclassifylist_items, null);
			holder = new MClassifyListItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_gushi);
			holder.price = (TextView) convertView.findViewById(R.id.tv_mmjf);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_msg);
			convertView.setTag(holder);
		} else {
			holder = (MClassifyListItemHolder) convertView.getTag();
		}
		// Logs at error level on every bind, with the item's title and the position appended.
		Log.e("ImageLoader", "图片地址" + dataList.get(position).gettitle() +position);
		ImageLoader.getInstance().displayImage(
				dataList.get(position).geticon(), holder.icon,
				options);

		return convertView;
	}

	private class MClassifyListItemHolder {
		RelativeLayout layout;
		TextView price;
		ImageView icon;
	}
}
