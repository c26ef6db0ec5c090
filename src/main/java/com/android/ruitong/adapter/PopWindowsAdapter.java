/*
 * Shows a popup list of Hotdata2 titles. Each row has a remove icon and a favourite icon. Remove
 * deletes the entry from the list given to setDataList, which is the caller's own list object, and
 * redraws. The favourite icon's look comes from getfavorite(). Tapping it while logged in calls
 * the server on a new thread, and on status 1 sends handler message 9 with the position, leaving
 * any icon update to whoever owns the handler.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.utils.Constant;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PopWindowsAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<Hotdata2> dataList = new ArrayList<Hotdata2>();
	Handler handler;
	public PopWindowsAdapter(Activity activity,Handler handler) {
		this.activity = activity;
		dataList = new ArrayList<Hotdata2>();
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	public void setDataList(List<Hotdata2> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the constant 0 for every position, so the rows have to be read from the list
		// passed to setDataList.
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		PopWindowsViewHolder holder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.text_item, null);
			holder = new PopWindowsViewHolder();

			holder.favoriteIcon = ((ImageView) paramView.findViewById(R.id.imageView2));
			holder.moreIcon = ((ImageView) paramView.findViewById(R.id.imageView1));
			holder.titleText = ((TextView) paramView.findViewById(R.id.tv_tiles));
			paramView.setTag(holder);
		} else {
			holder = (PopWindowsViewHolder) paramView.getTag();
		}
		try {

			holder.titleText.setText(dataList.get(position).gettitle());
			// The listener captures the position at bind time. removeItem's notifyDataSetChanged
			// rebinds the rows so the positions stay current.
			holder.moreIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeItem(position);
				}

			});
			if ("1".equals(dataList.get(position).getfavorite())) {
				holder.favoriteIcon.setImageResource(R.mipmap.collection_check);
			} else {
				holder.favoriteIcon.setImageResource(R.mipmap.collection_uncheck);
			}
			
			holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Constant.ISLOGIN) {
						// The server call runs off the calling thread, and its result reaches the
						// owner only through the handler message.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									if (ServerHelper.getInstance().favoriteEntry(dataList.get(position).getid())
											.getStatus() == 1) {
										Message mes = Message.obtain();
										mes.what = 9;
										mes.obj = position;
										handler.sendMessage(mes);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else
						Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramView;
	}
	/**
	 * Removing from the shared list also shrinks the caller's list, because setDataList stores the
	 * reference itself.
	 */
	private void removeItem(int position){
		dataList.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Only titleText, favoriteIcon and moreIcon are assigned in getView, and the other fields stay
	 * null.
	 */
	private class PopWindowsViewHolder {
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
	}
}
