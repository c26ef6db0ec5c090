/*
 * Shows a list of song albums loaded from the network. initData sends a GET to
 * ConstantUtils.special_url. On success, processData parses the JSON with JsonAnalysis into the
 * shared data list, then installs MyListAdapter and MyListListener, which both index that list by
 * row position. Each row shows the album name over an image and a background colour chosen in turn
 * by position, and a tap opens MusicDetails with the album's fields as extras. A failed request is
 * only logged, so the list gets no adapter.
 */
package com.ixnolia.bruinkidmusic.homepager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnolia.bruinkidmusic.base.BasePager;
import com.ixnolia.bruinkidmusic.bean.Special;
import com.ixnolia.bruinkidmusic.musicdetails.MusicDetails;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysis;
import com.android.ruitong.view.MyListView;

import java.util.List;

public class BoutiqueMusic extends BasePager {

	@ViewInject(R.id.lv_bout_music)
	private MyListView mLvBoutMusic;

	/**
	 * Row images used in turn: getView picks rds[position % rds.length], so any number of albums
	 * maps onto these five.
	 */
	private int[] rds = { R.drawable.xiongpipi, R.drawable.xiongyiyi,
			R.drawable.xionghanhan, R.drawable.xiongyouyou, R.drawable.xionghaizi };
	/**
	 * Row colours in Color.parseColor format, picked the same way; for example, row 7 gives 7 % 5
	 * = 2, so it gets the third colour and the third image.
	 */
	private String[] colors = { "#F759A6", "#EF59DF", "#A356FC", "#5C55E1",
			"#4173F6" };
	/**
	 * Assigned only in processData; the adapter and the click listener both read it by position,
	 * so a row and its tap refer to the same album.
	 */
	private List<Special.Data> data;

	public BoutiqueMusic(Activity activity) {
		super(activity);
	}
	@Override
	protected View initView() {
		View view = View.inflate(activity, R.layout.boutiquemusic, null);
		// Fills the @ViewInject field from the inflated view; it must run before processData
		// touches mLvBoutMusic.
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void initData() {
		super.initData();
		// The request is asynchronous, so initData returns before any rows exist.
		getDataFromNet();
	}
	// 联网请求获取儿歌专辑列表
	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.special_url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("TAG", "儿歌专辑列表"+responseInfo.result);
						processData(responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "儿歌专辑列表联网请求失败");
					}

				});
	}
	/**
	 * 联网请求成功之后,解析数据
	 */
	protected void processData(String json) {
		JsonAnalysis analysis = new JsonAnalysis();
		data = analysis.getSpecialData(json);
		// The adapter is set after data is assigned because getCount reads data.size() as soon as
		// the list lays out.
		mLvBoutMusic.setAdapter(new MyListAdapter());
		mLvBoutMusic.setOnItemClickListener(new MyListListener());
		// The emptiness check keeps get(0) from throwing when the server returns no albums.
		if (!data.isEmpty()) Log.e("TAG", "儿歌专辑列表图片"+data.get(0).img);
	}
	/**
	 * listview adapter data
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
			// A recycled row already carries its ViewHodler as its tag, so findViewById runs only
			// once per inflated row.
			ViewHodler hodler = null;
			if (convertView == null) {
				convertView = View.inflate(activity,R.layout.boutiquemusic_item,null);
				hodler = new ViewHodler();
				hodler.iv_bout_item = (ImageView) convertView.findViewById(R.id.iv_bout_item);
				hodler.tv_bout_item = (TextView) convertView.findViewById(R.id.tv_bout_item);
				hodler.rl_bout_bj = (RelativeLayout) convertView.findViewById(R.id.rl_bout_bj);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.tv_bout_item.setText(data.get(position).name);
			// 图片和背景色循环使用
			hodler.iv_bout_item.setBackgroundResource(rds[position % rds.length]);
			hodler.rl_bout_bj.setBackgroundColor(Color.parseColor(colors[position % colors.length]));
			return convertView;
		}
	}

	static class ViewHodler {
		ImageView iv_bout_item;
		TextView tv_bout_item;
		RelativeLayout rl_bout_bj;
	}
	/**
	 * listview item 监听
	 * 
	 */
	class MyListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(activity,MusicDetails.class);
			intent.putExtra("name", data.get(position).name);// 传递专辑名字
			intent.putExtra("jianjie", data.get(position).description);// 传递专辑简介
			intent.putExtra("id", data.get(position).id);// 传递专辑id
			// The album's song count travels under the key page.
			intent.putExtra("page", data.get(position).count);// 传递歌曲个数
			intent.putExtra("img", data.get(position).img);// 传递图片路径
			Log.e("TAG", "中文.........."+data.get(position).count);
			activity.startActivity(intent);
		}
	}

}
