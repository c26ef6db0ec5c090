/*
 * Shows one song collection: its name, summary and cover come from the launching intent, and its
 * total song count is split into tabs of up to 30 songs. Page 1 is fetched by a POST request
 * first; when it arrives, all remaining pages are requested. Each reply becomes a GridView stored
 * in page order in dataGrid. Once every tab has a grid, the ViewPager gets those grids, and
 * tapping a tab moves the pager and highlights that tab. Tapping a song records it in the history
 * and opens PlayActivity with that page's list and the tapped position.
 */
package com.ixnolia.bruinkidmusic.musicdetails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnolia.bruinkidmusic.adapter.MyAdapter;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysisMusic;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.android.ruitong.play.PlayActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicDetails extends Activity implements AdapterView.OnItemClickListener {

	private TextView TvGetback;
	private GridView mGvDetalis;
	private TextView mTvJianJie;
	private String counts = "1";
	private boolean isNum = false;
	private boolean isColor = false;
	private List<HomeMusic.Data> data;
	private ImageView tv_det_fanhui;
	/**
	 * One GridView per received page, sorted by the page number stored in each grid's tag; the
	 * pager shows them once there are as many grids as count has tabs.
	 */
	private List<GridView> dataGrid;
	private ViewPager vp_music;
	private GridView GvMusicDeta;
	private MAdapter adapter;
	private String name;
	private String jianjie;
	private String id;
	private BitmapUtils bitmapUtils;
	private String page;
	private ImageView iv_detail_img;
	/**
	 * Tab labels such as 1-30; their number is also the number of pages fetched from the server.
	 */
	private List<String> count;
	/**
	 * Page number of the reply being handled; the request callback sets it just before processData
	 * reads it to tag the new grid.
	 */
	private int arrivedPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		setContentView(R.layout.activity_music_details);
		TvGetback = (TextView) findViewById(R.id.tv_getback);
		mGvDetalis = (GridView) findViewById(R.id.gv_detalis);
		mTvJianJie = (TextView) findViewById(R.id.tv_jianjie);
		tv_det_fanhui = (ImageView) findViewById(R.id.tv_det_fanhui);
		vp_music = (ViewPager) findViewById(R.id.vp_music);
		iv_detail_img = (ImageView) findViewById(R.id.iv_detail_img);
		TvGetback.setOnClickListener(new MyOnClickListener());
		tv_det_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGvDetalis.setOnItemClickListener(this);
	}

	private void initData() {
		dataGrid = new ArrayList<GridView>();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		jianjie = intent.getStringExtra("jianjie");
		id = intent.getStringExtra("id");
		page = intent.getStringExtra("page");
		String img = intent.getStringExtra("img");
		count = new ArrayList<String>();
		Log.e("TAG", "A**********************" + id);
		// The "page" extra is the total song count and must be a decimal integer string, or
		// parseInt throws NumberFormatException. Totals above 120 get one tab per further block
		// of 30 songs.
		int con = Integer.parseInt(page);
		TvGetback.setText(name);
		mTvJianJie.setText(jianjie);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(500);
		bitmapUtils.configDefaultImageLoadAnimation(animation);
		bitmapUtils.display(iv_detail_img, img);
		
		// one tab per block of 30 songs
		if (con <= 30) {
			// Example: a page extra of 75 gives 1-30, 31-60 and 61-75; a count of 0 still gives
			// the single tab 1-0.
			count.add("1" + "-" + page);
		} else if (con > 30 && con <= 60) {
			count.add("1-30");
			count.add("31-" + con);
		} else if (con > 60 && con <= 90) {
			count.add("1-30");
			count.add("31-60");
			count.add("61-" + con);
		} else if (con > 90 && con <= 120) {
			count.add("1-30");
			count.add("31-60");
			count.add("61-90");
			count.add("91-" + con);
		} else {
			// For con 121 the loop runs i from 0 to 4 and ends with 121-121; Math.min stops the
			// last tab at the total.
			for (int i = 0; i * 30 < con; i++) {
				count.add((i * 30 + 1) + "-" + Math.min(i * 30 + 30, con));
			}
		}
		adapter = new MAdapter();
		mGvDetalis.setAdapter(adapter);
		// Only page 1 is requested here; processData requests the other pages after it arrives.
		getNetData("1");

	}

	/**
	 * The counts parameter hides the field of the same name; it is the page number sent as a body
	 * parameter and parsed back into arrivedPage by the callback.
	 */
	private void getNetData(final String counts) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("page", counts);// 分页
		Log.e("TAG", "**********************" + id + "page" + counts + "######");
		HttpUtils httpUtils = new HttpUtils();
		Log.e("TAG", counts + "|||||||||||||||||||||||||||||||||||||||||||||||||||||");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://music.example/rtapp/api/erge_list", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply of exactly [] adds no grid, so dataGrid never reaches the tab
						// count and the pager gets no adapter; if that reply is page 1, no further
						// page is requested.
						if (!responseInfo.result.toString().equals("[]")) {
							arrivedPage = Integer.parseInt(counts);
							processData(responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "歌列表联网失败，没有获得数据：");
						// A failed page still gets an empty grid, so the tab count can still be
						// reached and the pager set up.
						arrivedPage = Integer.parseInt(counts);
						processData(null);
					}
				});
	}

	protected void processData(String json) {
		JsonAnalysisMusic js = new JsonAnalysisMusic();
		// A null json from onFailure gives an empty list instead of being parsed.
		data = json == null ? new ArrayList<HomeMusic.Data>() : js.getRecommendData(json);
		GvMusicDeta = (GridView) View.inflate(getApplicationContext(), R.layout.gv_music, null);
		// Each grid gets a listener holding its own page's list, so a tap position indexes that
		// page's songs.
		GvMusicDeta.setOnItemClickListener(new MyOnItemClickListener(data));
		MyAdapter myAdapter = new MyAdapter(data,MusicDetails.this);
		GvMusicDeta.setAdapter(myAdapter);
		// Pages are kept in page-number order, whatever order the responses arrive in.
		GvMusicDeta.setTag(arrivedPage);
		// Example: pages arriving as 1, 3, 2 give [1], then [1, 3]; for page 2 the scan steps back
		// past 3, stops at 1 and inserts at index 1, giving [1, 2, 3].
		int at = dataGrid.size();
		while (at > 0 && (Integer) dataGrid.get(at - 1).getTag() > arrivedPage) {
			at--;
		}
		dataGrid.add(at, GvMusicDeta);
		// the remaining pages are requested only once, after the first page has arrived
		if (dataGrid.size() == 1 && count.size() == 2) {
			getNetData("2");
		}
		if (dataGrid.size() == 1 && count.size() == 3) {
			getNetData("2");
			getNetData("3");
		}
		if (dataGrid.size() == 1 && count.size() == 4) {
			getNetData("2");
			getNetData("3");
			getNetData("4");
		}
		// For more than four tabs the loop requests pages 2 through count.size(), for example
		// pages 2 to 5 for five tabs.
		if (dataGrid.size() == 1 && count.size() > 4) {
			for (int p = 2; p <= count.size(); p++) {
				getNetData(String.valueOf(p));
			}
		}
		// True once the last missing page is in; with a single tab that happens right after page
		// 1.
		if (count.size() == dataGrid.size()) {
			vp_music.setAdapter(new MyMusicAdapter());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSeclection(position);
		vp_music.setCurrentItem(position);
		adapter.notifyDataSetChanged();
	}

	class MAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted tab; it starts on the first tab.
		 */
		private int clickTemp = 0;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return count.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so each tab's colours always follow the
			// current clickTemp.
			View view = View.inflate(getApplicationContext(), R.layout.details_gv_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_details_item);
			tv.setText(count.get(position).toString());
			ImageView iv_details_item=(ImageView) view.findViewById(R.id.iv_details_item);
			if (clickTemp == position ) {
				tv.setTextColor(Color.parseColor("#ff6051"));
				iv_details_item.setBackgroundColor(Color.parseColor("#Ed6579"));
			}else {
				tv.setTextColor(Color.parseColor("#000000"));
				iv_details_item.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			return view;
		}
	}

	class MyMusicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return dataGrid.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView gridView = new GridView(getApplicationContext());
			gridView = dataGrid.get(position);
			container.addView(gridView);
			return gridView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The song list of the page whose grid this listener is attached to.
		 */
		private final List<HomeMusic.Data> items;

		MyOnItemClickListener(List<HomeMusic.Data> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MusicDetails.this, PlayActivity.class);
			String uid = items.get(position).uid;
			String vid = items.get(position).vid;
			String name = items.get(position).name;
			DBActivityUtils db = new DBActivityUtils(MusicDetails.this);
			db.testCreateDB(null);
			db.testInsert(null, vid, uid, name,  items.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）

			Bundle bundle = LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid, "", "YOUR_LETV_USER_ID", "", false);
			LetvParamsUtils.putPlayList(bundle, items, position);
			intent.putExtra("data", bundle);
			intent.putExtra("VUID", uid);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("NEXT", (Serializable) items);
			intent.putExtras(mBundle);
			intent.putExtra("NAME", name);
			String s = String.valueOf(position);
			intent.putExtra("POS", s);
			startActivity(intent);
		}
	}

	/**
	 * Tapping the title text closes the screen, as the back image does.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MusicDetails.this.finish();
		}
	}

}
