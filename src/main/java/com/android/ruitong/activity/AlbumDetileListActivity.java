/*
 * Shows one album's details and its list of media, taking the album from the `ChildrenSongList`
 * serialized under the "list" extra. The album's fields fill the header views (new, pay and buy
 * icons, title, tag, episode count and cover). A background thread fetches the album's media list,
 * stores the list and its data type in fields, then sends message 1 to a main-thread handler,
 * which passes both to the grid adapter. The list is fetched from `showAlbumInfo` during
 * `onCreate` and again on every `onResume`, so a fresh launch sends two requests.
 */
package com.android.ruitong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.MYMedialistBeanAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.android.ruitong.javaBean.Hotdata2;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetileListActivity extends BaseActivity{
	/**
	 * Written by the fetch thread before the handler's message is sent, and passed with the list
	 * to `adapter.setDataList`.
	 */
	String datatype="";
	String albumId = "";
	/**
	 * Default title for the top bar, replaced by the album's `gettitle()` when the extra is
	 * present.
	 */
	String albumTitle = "熊孩子儿歌";
	private ImageView buyIcon, payIcon, newIcon, coverImage;
	private MYMedialistBeanAdapter adapter;
	/**
	 * Starts as an empty list in `showAlbumInfo` and is replaced whole by the fetch thread, so the
	 * buy click does nothing until a non-empty result arrives.
	 */
	private List<Hotdata2> mediaList;
	private GridView gridView;
	private TextView titleText, typeText, sumText;
	private ChildrenSongList songList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		// Must run before showAlbumInfo, which reads songList and albumId.
		readAlbumExtra();
		initViews();
		showAlbumInfo();
		setClickListeners();
	}

	private void readAlbumExtra() {

		// If there are no extras, `bundle` is null and the `getSerializable` call throws, which
		// the catch turns into an error toast.
		Bundle bundle = (Bundle) getIntent().getExtras();
		try {

			songList = (ChildrenSongList) bundle.getSerializable("list");
			if (songList != null) {
				this.albumTitle = songList.gettitle();

				this.albumId = songList.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, "页面错误，请返回重试");
		}
	}
	private void initViews() {
		gridView = (GridView) findViewById(R.id.lv_details);
		coverImage = (ImageView) findViewById(R.id.item_album_list_img_detail);
		buyIcon = (ImageView) findViewById(R.id.item_album_list_goumai_detail);
		payIcon = (ImageView) findViewById(R.id.item_album_list_pay_detail);
		newIcon = (ImageView) findViewById(R.id.item_album_list_new_detail);
		titleText = (TextView) findViewById(R.id.item_album_list_title_detail);
		typeText = (TextView) findViewById(R.id.item_album_list_type_detail);
		sumText = (TextView) findViewById(R.id.item_album_list_sum_detail);
	}

	
	private void showAlbumInfo() {
		// The top bar uses `gettitle()` via `albumTitle`, while the header text below uses
		// `getTitle()`.
		setTopTitle(albumTitle);
		 mediaList = new ArrayList<Hotdata2>();
		adapter = new MYMedialistBeanAdapter(AlbumDetileListActivity.this,
				songList.getHot_price(), songList.gettitle());
		gridView.setAdapter(adapter);
		// Flags are strings: only "1" shows the icon, and any other value hides it.
		if (songList.getIs_new().equals("1")) {
			newIcon.setVisibility(View.VISIBLE);
		} else {
			newIcon.setVisibility(View.GONE);
		}
		// Example: is_pay "1" with all_pay "1" shows pay and hides buy; is_pay "1" with any other
		// all_pay shows both; is_pay other than "1" hides both.
		if (songList.getIs_pay().equals("1")) {
			payIcon.setVisibility(View.VISIBLE);
			if (songList.getAll_pay().equals("1")) {
				buyIcon.setVisibility(View.GONE);
			} else {
				buyIcon.setVisibility(View.VISIBLE);
			}
		} else {
			payIcon.setVisibility(View.GONE);
			buyIcon.setVisibility(View.GONE);
		}
		titleText.setText(songList.getTitle());
		typeText.setText(songList.getTag());
		// For example, a num of 12 renders as "更新至12集".
		sumText.setText("更新至" + songList.getNum() + "集");
		// choose image for cover
		ImageLoadUtils imageLoadUtils = new ImageLoadUtils(
				AlbumDetileListActivity.this);

		imageLoadUtils.showImageWithTag(songList.getIcon(), coverImage);
		loadMediaList(albumId);

	}
	private void setClickListeners() {
		buyIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores clicks until a non-empty list has been loaded.
				if (mediaList != null && mediaList.size() > 0) {
					Intent intent = new Intent(AlbumDetileListActivity.this,
							ChargeDetailsForVedioActivity.class);
					Bundle bundle = new Bundle();
					// Passes -1 as "postion" rather than an item index, together with the whole
					// list, the price and the title.
					bundle.putInt("postion", -1);
					bundle.putSerializable("list", (Serializable) mediaList);
					bundle.putString("price", songList.getHot_price());
					bundle.putString("hottitle", songList.gettitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}
	/**
	 * Created on the main thread with the activity, so `handleMessage` runs on the UI thread and
	 * may touch the adapter; only `what == 1` is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				adapter.setDataList(mediaList, datatype);
				adapter.notifyDataSetChanged();
				break;

			}

		}
	};
	/**
	 * Runs the network call off the UI thread; any exception is only printed, leaving the current
	 * list and adapter as they were.
	 */
	private void loadMediaList(final String id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ServerFeedBack feedBack = ServerHelper.getInstance()
							.medialistEntryNew("" + id);
					// Only status 1 updates the data; any other status leaves the previous list on
					// screen.
					if (feedBack.getStatus() == 1) {
						datatype = feedBack.getDatatype();
						mediaList = FeedBackAnalyzeHelper.getInstance()
								.getMedialistBean(feedBack);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches each time the screen returns to the foreground, for example after coming back
		// from the charge screen.
		loadMediaList(albumId);

	}

}
