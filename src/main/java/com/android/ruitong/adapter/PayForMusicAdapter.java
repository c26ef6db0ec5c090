/*
 * Lists tracks to buy, showing each row's title, the duration of its first video, and either its
 * price or a purchased label. In check mode the user can tick unpaid rows. The ticks live in the
 * shared checked array, and each toggle is reported to the handler as message 1 (ticked) or 2
 * (unticked). Outside check mode, a tap by a logged-in user on a paid row stores it in the local
 * database and opens PlayActivity. A tap on an unpaid row opens LoginAndPayDialog, and a tap by a
 * logged-out user opens the login dialog. Call setDataList before setCheckMode, because the
 * checked array is sized from getCount() when it is created.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.LoginAndPayDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PayForMusicAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	private ViewGroup.LayoutParams layoutParams;
	private String dataType = "";
	private boolean checkMode = false;
	/**
	 * One flag per row, null until setCheckMode, setAllChecked or setItemChecked creates it. Its
	 * length is fixed at getCount() at that moment, and setDataList does not resize it.
	 */
	boolean[] checked;

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<Hotdata2> dataList = new ArrayList<Hotdata2>();
	private Handler handler;
	/**
	 * Unpaid rows show it as "¥" + price, and that displayed text is what the pay dialog receives.
	 */
	private double price;

	public PayForMusicAdapter(Activity activity, Handler handler, double price) {
		this.activity = activity;
		this.handler = handler;
		this.price = price;

		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDataList(List<Hotdata2> dataList) {
		this.dataList = dataList;
	}

	public void setdatatype(String datatype) {
		this.dataType = datatype;
	}

	public int getCount() {
		return this.dataList.size();
	}

	public Object getItem(int i) {
		return this.dataList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public boolean[] getIsChecked() {
		return checked;
	}

	/**
	 * Always replaces checked with a new all-false array, so any earlier selection is cleared
	 * whether b is true or false.
	 */
	public void setCheckMode(boolean b) {
		checkMode = b;
		checked = new boolean[getCount()];
		for (boolean select : checked)
			;
	}

	/**
	 * Paid rows are forced to false, so a select-all never includes purchased items. For example,
	 * with three rows where row 1 is paid, setAllChecked(true) gives [true, false, true].
	 */
	public void setAllChecked(boolean b) {
		if (checked == null)
			checked = new boolean[getCount()];
		for (int i = 0; i < checked.length; i++) {
			if (!isPaid(i)) {
				checked[i] = b;
			} else {
				checked[i] = false;
			}
		}
	}

	/**
	 * Counts the true flags and returns 0 when no array exists yet or it is empty. [true, false,
	 * true] gives 2.
	 */
	public int getCheckNumber() {
		if (checked != null && checked.length > 0) {
			int number = 0;
			for (int i = 0; i < checked.length; i++) {
				if (checked[i])
					number++;
			}
			return number;
		}
		return 0;
	}

	/**
	 * Sets the flag without checking isPaid and without notifyDataSetChanged, so the icon changes
	 * only on the next getView.
	 */
	public void setItemChecked(int position) {
		if (checked == null)
			checked = new boolean[getCount()];

		checked[position] = true;
	}

	public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
		// Final because the click listener below captures it to swap the check icon in place.
		final PayForMusicViewHolder holder;
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.image_items_pay_for_music, null);
			holder = new PayForMusicViewHolder();

			holder.titleText = ((TextView) paramView.findViewById(R.id.item_acitivty_story_listen_name));
			holder.durationText = ((TextView) paramView.findViewById(R.id.item_acitivty_story_listen_length));
			holder.checkIcon = ((ImageView) paramView.findViewById(R.id.item_pay_music_check));
			holder.priceText = ((TextView) paramView.findViewById(R.id.item_pay_music_price));

			paramView.setTag(holder);
		} else {
			holder = (PayForMusicViewHolder) paramView.getTag();
		}

		Hotdata2 data = this.dataList.get(position);
		holder.titleText.setText(dataList.get(position).gettitle());
		// Requires at least one entry in getVideo(), whose first element is cast to video.
		holder.durationText.setText(((video) dataList.get(position).getVideo().get(0)).getVideo_duration());
		if (checkMode && !isPaid(position)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			if (position < checked.length && checked[position])
				holder.checkIcon.setImageResource(R.drawable.selection_pay);
			else
				holder.checkIcon.setImageResource(R.drawable.selection_none);
		} else {
			// A row that is not selectable has its flag cleared when drawn, so getCheckNumber
			// stops counting it once it is bound.
			holder.checkIcon.setVisibility(View.GONE);
			if (checked != null && position < checked.length)
				checked[position] = false;
		}

		if (isPaid(position)) {
			holder.priceText.setText("已购买");
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.colFF6161));
			holder.priceText
					.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_red_radiu_5_empty));
			holder.priceText.setPadding(5, 2, 5, 2);
		} else {
			holder.priceText.setText("¥" + price);
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.col999999));
			holder.priceText.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
		// A fresh listener is attached on every bind, so a recycled view always acts on its
		// current position and holder.
		paramView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (checkMode) {
						// Only the index equal to position is touched. If position is at or beyond
						// checked.length, nothing changes.
						for (int i = 0; i < checked.length; i++) {
							if (i == position) {
								if (checked[position]) {
									holder.checkIcon.setImageResource(R.drawable.selection_none);
									checked[position] = false;
									handler.sendEmptyMessage(2);
								} else {
									holder.checkIcon.setImageResource(R.drawable.selection_pay);
									checked[position] = true;
									handler.sendEmptyMessage(1);
								}
							}
						}

					} else {
						// A paid row is written to the local database before playback starts.
						if (Constant.ISLOGIN) {
							if (isPaid(position)) {
								String video_unique = ((video) dataList.get(position).getVideo().get(0))
										.getvideo_unique();
								String pu = dataList.get(position).getIcon();
								String au = dataList.get(position).getaudio();
								String title = dataList.get(position).gettitle();
								String uuid = "YOUR_UUID";
								DBActivityUtils du = new DBActivityUtils(activity);
								du.testCreateDB(null);
								du.testInsert(null, uuid, video_unique, title, pu, au);
								startPlay(uuid, video_unique, position);
							} else {
								// The price is passed as the displayed text, e.g. "¥9.9", not as
								// the raw double.
								new LoginAndPayDialog(activity, 2, dataList.get(position).getid(),
										holder.priceText.getText().toString().trim()).show();
							}
						} else {
							// Type 1 with an empty id is used when the user is not logged in.
							new LoginAndPayDialog(activity, 1, "").show();
						}
					}
				} catch (Exception e) {
					// Any exception in the tap handling, such as checked still being null in check
					// mode, ends here as a short toast.
					Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return paramView;
	}

	/**
	 * Both getIs_pay() and getPay() must equal "1". For example, is_pay "1" with pay "0" counts as
	 * unpaid. Both values must be non-null.
	 */
	private boolean isPaid(int position) {
		if (dataList.get(position).getIs_pay().equals("1") && dataList.get(position).getPay().equals("1"))
			return true;
		return false;
	}

	/**
	 * All extras, including the tapped item as a one-item list under "mData", travel inside one
	 * Bundle under the key "data".
	 */
	private void startPlay(String uuid, String vuid, int position) {
		int mode = 10000;
		boolean mHasSkin = false;

		Intent intent2playActivity = new Intent(activity, PlayActivity.class);
		Bundle bud = new Bundle();
		bud.putInt("playMode", mode);
		bud.putString("uuid", uuid);
		bud.putString("vuid", vuid);
		bud.putString("pu", "YOUR_PU");
		bud.putBoolean("pano", false);
		bud.putBoolean("hasSkin", mHasSkin);
		// Index 0 points at the only entry of the one-item mData list.
		bud.putInt("index", 0);
		Log.e("GSURLtag", dataList.size() + "===========");
		// subList is copied into a new ArrayList so the extra is a standalone serializable list
		// holding just the tapped item.
		bud.putSerializable("mData", new ArrayList<Hotdata2>(dataList.subList(position, position + 1)));
		intent2playActivity.putExtra("data", bud);
		activity.startActivity(intent2playActivity);
	}

	private class PayForMusicViewHolder {
		TextView titleText;

		TextView durationText;

		ImageView checkIcon;

		TextView priceText;
	}
}
