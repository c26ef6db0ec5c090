/*
 * Shows a grid of picture books fetched with a POST request, next to a three-cell grid of number
 * ranges. On success, processData parses the JSON with JsonAnalysisMusic into data, gives
 * mLvPructe a MyAdapter over that list and mGvPructe a MyGvAdapter, and registers this page as the
 * range grid's listener. Tapping a book writes a history record through DBActivityUtils, builds
 * playback parameters with LetvParamsUtils and starts PlayActivity with the whole list and the
 * tapped position. Tapping a range only moves the red highlight in the range grid.
 */
package com.ixnolia.bruinkidmusic.homepager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnolia.bruinkidmusic.adapter.MyAdapter;
import com.ixnolia.bruinkidmusic.base.BasePager;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysisMusic;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.view.MyGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 动态绘本
 * 
 */
public class DynamicPicture extends BasePager implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_pructe)
	private MyGridView mLvPructe;

	@ViewInject(R.id.gv_pructe)
	private MyGridView mGvPructe;

	/**
	 * Labels of the range cells; MyGvAdapter.getCount returns this length, so the grid has three
	 * cells.
	 */
	String sts[] = { "1-30", "31-60", "61-64" };
	private MyGvAdapter adapter;
	/**
	 * Filled in processData and shared by MyAdapter and MyOnItemClickListener, so a grid position
	 * indexes the same book in both.
	 */
	List<HomeMusic.Data> data;

	public DynamicPicture(Activity activity) {
		super(activity);
	}

	@Override
	protected View initView() {
		View view = View.inflate(activity, R.layout.prctuer_activity, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// The book listener is attached before the request, but it reads data, which is set only
		// once the response arrives.
		mLvPructe.setOnItemClickListener(new MyOnItemClickListener());
		getDataNet();
	}

	private void getDataNet() {
		HttpUtils httpUtils = new HttpUtils();
		// If this request fails, the error is logged, and neither grid gets an adapter.
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://api.example/app/api/huiben_list",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						processData(responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("DynamicPicture", "huiben_list request failed: " + msg, error);
					}
				});
	}

	/**
	 * Json解析，处理解析后的数据
	 * 
	 * @param json
	 *            绘本list
	 */
	protected void processData(String json) {
		JsonAnalysisMusic js = new JsonAnalysisMusic();
		data = js.getRecommendData(json);

		mLvPructe.setAdapter(new MyAdapter(data, activity));
		adapter = new MyGvAdapter();
		mGvPructe.setAdapter(adapter);
		// Range taps are handled by this page's own onItemClick.
		mGvPructe.setOnItemClickListener(this);
	}

	/**
	 * listview item监听
	 * 视频播放
	 *
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(activity, PlayActivity.class);
			// 获取json解析的数据，用于点播
			String uid = data.get(position).uid;
			String vid = data.get(position).vid;
			String name = data.get(position).name;
			//封装历史播放记录到SQlite数据库
			DBActivityUtils db = new DBActivityUtils(activity);
			db.testCreateDB(null);
			db.testInsert(null, vid, uid, name,data.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）
			// 配置参数： UUID,UID,KEY,KEY_VUID,PUID
			Bundle bundle = LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid,
					"", "151398", "", false);
			// The player bundle gets the whole list plus the tapped position, not just the single
			// book.
			LetvParamsUtils.putPlayList(bundle, data, position);
			intent.putExtra("data", bundle);
			intent.putExtra("VUID", uid);
			Bundle mBundle = new Bundle();  
			// The cast succeeds only if the list returned by getRecommendData is itself
			// Serializable; otherwise it throws ClassCastException at tap time.
			mBundle.putSerializable("NEXT", (Serializable) data);
			intent.putExtras(mBundle);
			intent.putExtra("NAME", name);
			String s = String.valueOf(position);
			// The position is sent as a String under POS, so the receiver must read it as a string
			// extra.
			intent.putExtra("POS", s);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Storing the selection and then calling notifyDataSetChanged makes the grid call getView
		// again, repainting every cell's colour.
		adapter.setSeclection(position);
		adapter.notifyDataSetChanged();

	}

	class MyGvAdapter extends BaseAdapter {
		/**
		 * -1 matches no position, so every cell starts black until a range is tapped.
		 */
		private int clickTemp = -1;

		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return sts.length;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.dyspicturebook_itemitem, null);
				hodler = new ViewHodler();
				hodler.tv_dys = (TextView) convertView.findViewById(R.id.tv_dys);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.tv_dys.setText(sts[position]);
			// Both branches set a colour because cells are recycled; for example, after tapping
			// position 1, 31-60 turns red and a reused cell that was red goes back to black.
			if (clickTemp == position) {
				hodler.tv_dys.setTextColor(Color.RED);
			} else {
				hodler.tv_dys.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}

	/**
	 * Only tv_dys is set in this file.
	 */
	static class ViewHodler {
		ImageView iv_mgvhomehot;
		TextView tv_mgvhomehot;
		TextView tv_dys;
	}

}
