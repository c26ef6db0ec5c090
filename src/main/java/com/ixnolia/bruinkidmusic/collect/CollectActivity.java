/*
 * Shows the saved items of the user whose userid is cached, lets the user play one, and deletes
 * checked items in bulk. Each list response replaces data, and unless the response is the literal
 * "[]", it also attaches a new MyAdapters. The label of tv_bianji_coll doubles as the edit-mode
 * flag, and isAction controls whether checkboxes are visible. The map collects checked rows, and
 * the delete view sends one request for each. Each successful delete triggers another fetch.
 */
package com.ixnolia.bruinkidmusic.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.android.ruitong.utils.CacheUtils;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysisMusic;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.ixnolia.bruinkidmusic.video.VODActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容:收藏
 */
public class CollectActivity extends Activity {

	private GridView gv_collect;
	private ImageView sc_fh;
	/**
	 * Null until the first response other than "[]". Each such response replaces it with a new
	 * adapter.
	 */
	private MyAdapters adapters;
	/**
	 * Its label text, "编辑" or "取消", is the edit-mode state read by both the item click and the
	 * edit toggle.
	 */
	private TextView tv_bianji_coll;
	private LinearLayout ll_bottom_downsss;
	private BitmapUtils bitmapUtils;
	/**
	 * isAction shows the checkboxes in edit mode. isXZ is the select-all state, which fills or
	 * empties the checked rows.
	 */
	private boolean isAction =false;
	/**
	 * Null until the first fetch succeeds. Each fetch replaces it, and the adapter reads this
	 * field directly.
	 */
	List<HomeMusic.Data> data;
	private TextView tv_check_deletes;
	private TextView tv_check_all_coll;
	/**
	 * Checked rows: the key is the grid position as a decimal string, and the value is that item's
	 * id, which the delete view sends as mediaid.
	 */
	private Map<String, String> map = new HashMap<>();
	private boolean isXZ=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);

		gv_collect= (GridView) findViewById(R.id.gv_collect);
		sc_fh= (ImageView) findViewById(R.id.sc_fh);
		tv_bianji_coll= (TextView) findViewById(R.id.tv_bianji_coll);
		ll_bottom_downsss= (LinearLayout)findViewById(R.id.ll_bottom_downsss);
		tv_check_deletes = (TextView) findViewById(R.id.tv_check_deletes);
		tv_check_all_coll = (TextView) findViewById(R.id.tv_check_all_coll);
		tv_bianji_coll.setOnClickListener(new MyOnClickListener());
		tv_check_deletes.setOnClickListener(new MyOnClickListener());
		sc_fh.setOnClickListener(new MyOnClickListener());
		tv_check_all_coll.setOnClickListener(new MyOnClickListener());
		initData();

		// Clicks can only arrive after processData or the empty branch has set data, so data is
		// non-null here.
		gv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {

				Log.e("CKING", data.get(position).vid);
				Log.e("CKING", data.get(position).uid);
				Log.e("CKING", data.get(position).img);
				Log.e("CKING", data.get(position).toString());

				// 非编辑状态下点击条目进行播放
				if (tv_bianji_coll.getText().equals("编辑")){
					Log.e("CKING","A"+data.toString());

					Intent intent = new Intent(CollectActivity.this,VODActivity.class);

					String uid = data.get(position).uid;
					String vvid = data.get(position).vid;
					String name = data.get(position).name;

					// 记录播放历史
					DBActivityUtils db = new DBActivityUtils(CollectActivity.this);
					db.testCreateDB(null);
					db.testInsert(null, uid, vvid, name, data.get(position).img);
					//播放测试
					Bundle bundle=LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid,"" , "151398", "",false);
					intent.putExtra("data", bundle);
					intent.putExtra("VUID",uid);
					Bundle mBundle=new Bundle();
					// The whole current list goes under NEXT. This relies on both the list object
					// and HomeMusic.Data being Serializable.
					mBundle.putSerializable("NEXT", (Serializable)data);
					//将Bundle对象assign给Intent
					intent.putExtras(mBundle);
					intent.putExtra("NAME", name);
					String s = String.valueOf(position);
					intent.putExtra("POS", s);
					startActivity(intent);
				}

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to the analytics agent; the two calls are paired across
		// onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * This must run before any adapter exists, because getView draws through bitmapUtils.
	 */
	private void initData() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDiskCacheEnabled(true);
		//进行设置GridView
		getNetData("");
	}
		/*
		 * 内容:获取收藏列表数据
		 */
	private void getNetData(String counts) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", CacheUtils.getString(getApplicationContext(),"userid"));
		// 创建发送网络请求的工具类
		HttpUtils httpUtils = new HttpUtils();
		// 开始请求网络
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.sc, params,
				new RequestCallBack<String>() {
					@Override
					// 网络请求成功后回调
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// 结果===responseInfo.result
						if (!responseInfo.result.toString().equals("[]")) {
							// Any body other than the exact text "[]" goes to the parser, which
							// replaces both data and the adapter.
							processData(responseInfo.result);
						} else {
							// An empty result keeps the old adapter and only empties data, so the
							// grid shows no cells. If no adapter exists yet, nothing is redrawn.
							data = new ArrayList<>();
							if (adapters != null) {
								adapters.notifyDataSetChanged();
							}
						}
					}
					@Override
					// 网络请求失败后回调
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG","歌列表联网失败，没有获得数据：");
					}
				});
	}
		//解析数据
	protected void processData(String result) {
		JsonAnalysisMusic js =new JsonAnalysisMusic();
		// data is assigned before the adapter is created and attached, because MyAdapters reads
		// data as soon as the grid asks for its count.
		data = js.getRecommendData(result);
		//设置适配器
		adapters = new MyAdapters();
		gv_collect.setAdapter(adapters);
		Log.e("CKING",data.toString());
	}
	/*
		 * 内容:删除一条收藏
		 */
	private void getNetDatas(String counts) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", CacheUtils.getString(getApplicationContext(), "userid"));
		// mediaid carries one item id taken from map, so each call deletes a single saved item.
		params.addBodyParameter("mediaid", counts);
		// 创建发送网络请求的工具类
		HttpUtils httpUtils = new HttpUtils();
		// 开始请求网络
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.scDe, params,
				new RequestCallBack<String>() {
					// Every successful delete fetches the whole list again, whatever the response
					// body is.
					@Override
					// 网络请求成功后回调
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//刷新
						getNetData("");
					}
					@Override
					// 网络请求失败后回调
					public void onFailure(HttpException error, String msg) {

						// A failed delete only logs. The item stays, and the caller has already
						// cleared map.
						Log.e("TAG","歌列表联网失败，没有获得数据：");

					}
				});
	}
		/**
		 * 内容:适配器
		 */
	class MyAdapters extends BaseAdapter {
	
		/**
		 * Reads the activity's data field on every call, so replacing data and then notifying
		 * redraws from the new list.
		 */
		@Override
		public int getCount() {
			return data.size();
		}
	
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			if (convertView==null) {
				convertView=View.inflate(CollectActivity.this, R.layout.mgvhomehot_item, null);
				hodler=new ViewHodler();
				hodler.iv_mgvhomehot=(ImageView) convertView.findViewById(R.id.iv_mgvhomehot);
				hodler.tv_mgvhomehot=(TextView) convertView.findViewById(R.id.tv_mgvhomehot);
				convertView.setTag(hodler);

				// Filled after setTag, but the tag refers to this same holder object, so the
				// recycled path also sees the checkbox.
				hodler.iv_shoucang_collect = (CheckBox) convertView.findViewById(R.id.iv_shoucang_collect);
			}else {
				hodler=(ViewHodler) convertView.getTag();
			}
		
			bitmapUtils.display(hodler.iv_mgvhomehot,data.get(position).img);
			hodler.tv_mgvhomehot.setText(data.get(position).name);

			// Every redraw sets the checkbox from the checked rows.
			hodler.iv_shoucang_collect.setOnCheckedChangeListener(null);
			// Example: if map holds "2", the cell at position 2 shows checked and every other cell
			// shows unchecked.
			hodler.iv_shoucang_collect.setChecked(map.containsKey(position+""));

			if (isAction){
				hodler.iv_shoucang_collect.setVisibility(View.VISIBLE);
			}else if (!isAction) {
				hodler.iv_shoucang_collect.setVisibility(View.GONE);

			}

			// 记录选中条目的id,用于批量删除
			hodler.iv_shoucang_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Captures the final position, so ticking the third cell stores "2" mapped to
					// data.get(2).id, and unticking it removes "2".
					if(isChecked){
						map.put(position+"", data.get(position).id);
					}else if(!isChecked){
						map.remove(position+"");
					}
				}
			});

			return convertView;
		}
	}
	static class ViewHodler{
		ImageView iv_mgvhomehot;
		TextView tv_mgvhomehot;
		CheckBox iv_shoucang_collect;
	}

	class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_check_deletes:
					ArrayList<String> list = new ArrayList<>();
					// Nothing happens when no row is checked. Otherwise one delete request goes
					// out per checked id, map is emptied and the list is fetched at once. Each
					// successful delete fetches again, so three checked rows mean three deletes
					// and four fetches.
					if (map.size() > 0) {
						for (String mediaId : map.values()) {
							getNetDatas(mediaId);
						}
						map.clear();
						getNetData("");
					}
					break;
				case R.id.sc_fh:
					 finish();
					break;
				case R.id.tv_bianji_coll:
					// Edit mode is read from and written to the label text, so these strings must
					// match the one the item click compares.
					if (tv_bianji_coll.getText().equals("编辑")) {
						//底部布局显现
						ll_bottom_downsss.setVisibility(View.VISIBLE);
						isAction= true;
						tv_bianji_coll.setText("取消");
						if (adapters != null) {
							adapters.notifyDataSetChanged();
						}
					} else if (tv_bianji_coll.getText().equals("取消")) {
						//底部布局隐藏
						ll_bottom_downsss.setVisibility(View.GONE);
						// Leaving edit mode keeps map as it is, so rows checked earlier are still
						// checked on the next entry.
						tv_bianji_coll.setText("编辑");
						isAction= false;
						if (adapters != null) {
							adapters.notifyDataSetChanged();
						}
						}
					break;
				case R.id.tv_check_all_coll:
					// Select-all toggles by label text. It fills or empties the checked rows, which
					// reach the checkboxes when the rows are redrawn.
					if (tv_check_all_coll.getText().equals("全部选择")) {
						isXZ=true;
						tv_check_all_coll.setText("全部取消");
						if (adapters != null) {
							// Runs only once an adapter exists and checks every position. For
							// example, five items give keys "0" to "4", each mapped to its item
							// id.
							for (int i = 0; i < data.size(); i++) {
								map.put(i+"", data.get(i).id);
							}
							adapters.notifyDataSetChanged();
						}

					} else if (tv_check_all_coll.getText().equals("全部取消")) {
						isXZ=false;
						tv_check_all_coll.setText("全部选择");
						map.clear();
						if (adapters != null) {
							adapters.notifyDataSetChanged();
						}

				}
					break;
			}

		}
	}

}
