/*
 * Builds a home page of three grids, for hot songs, albums and picture books, each filled from its
 * own GET request. getDataFromNet stores the three URL constants in fields and calls getDataNet
 * for each. Every callback compares its own url with those fields to hand the response to
 * processData, processDataM or processDataP, which parse it with JsonAnalysisMusic into dataR,
 * dataM or dataP and set a HotRecommendGridAdapter on the matching grid. Song taps open
 * MusicDetails, album and book taps record history and start PlayActivity, and two images open
 * detail pages carrying a whole list. The requests finish independently, and a failure is only
 * logged, leaving that grid without an adapter.
 */
package com.ixnolia.bruinkidmusic.homepager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnolia.bruinkidmusic.BoutiqueMusicDeils;
import com.ixnolia.bruinkidmusic.DynamicPictureDeils;
import com.ixnolia.bruinkidmusic.adapter.HotRecommendGridAdapter;
import com.ixnolia.bruinkidmusic.base.BasePager;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.musicdetails.MusicDetails;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysis;
import com.ixnolia.bruinkidmusic.utils.JsonAnalysisMusic;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.view.MyGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 热门推荐
 * 
 */
public class HotRecommend extends BasePager {
	
	@ViewInject(R.id.gv_home_hot)
	private MyGridView mGvHomeHot;
	
	@ViewInject(R.id.gv_home_music)
	private MyGridView mGvHomeMusic;
	
	@ViewInject(R.id.gv_home_book)
	private GridView mGvHomeBook;
	
	private BitmapUtils bitmapUtils;
	
	private JsonAnalysis mjsonAnalysis;
	
	/**
	 * These fields hold the URLs that getDataNet's callbacks compare against, so they must be set
	 * before any request is sent.
	 */
	private String url1;
	private String url2;
	private String url3;
	
	/**
	 * dataR backs mGvHomeHot, dataM backs mGvHomeMusic and dataP backs mGvHomeBook; each is set by
	 * one response and read by its grid's listener by position.
	 */
	List<HomeMusic.Data> dataR;
	List<HomeMusic.Data> dataM;
	List<HomeMusic.Data> dataP;
	
	//点击更多头像
	@ViewInject(R.id.iv_hot_next)
	private ImageView iv_hot_next;
	
	//点击绘本头像
	@ViewInject(R.id.iv_hot_huiben)
	private ImageView iv_hot_huiben;


	public HotRecommend(Activity activity) {
		super(activity);
	}

	@Override
	protected View initView() {
		View view = View.inflate(activity, R.layout.hotrecommend, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// ARGB_4444 stores two bytes per pixel, half of ARGB_8888, and the animation fades loaded
		// images in from 10% to full opacity over 500 ms.
		bitmapUtils = new BitmapUtils(activity);  
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);  
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);  
        animation.setDuration(500);  
        bitmapUtils.configDefaultImageLoadAnimation(animation);  
		mGvHomeHot.setOnItemClickListener(new MyOnItemClickListener());
		mGvHomeMusic.setOnItemClickListener(new MyMusicOnItemClickListener());
		mGvHomeBook.setOnItemClickListener(new MyBookOnItemClickListener());
		// Both images get a MyClickListener, which tells them apart by view id.
		iv_hot_next.setOnClickListener(new MyClickListener());
		iv_hot_huiben.setOnClickListener(new MyClickListener());
		getDataFromNet();
	}
	// 联网请求获取“首页热门推荐的数据”
	private void getDataFromNet() {
		url1 = ConstantUtils.hotRecommend_url;
		url2 = ConstantUtils.boutiqueMusic_url;
		url3 = ConstantUtils.dynamicPicture_url;
		// The three requests run at once and may complete in any order; nothing here waits for one
		// before sending the next.
		getDataNet(url1);
		getDataNet(url2);
		getDataNet(url3);
	}

	private void getDataNet(final String url) {
		HttpUtils httpUtils = new HttpUtils();
		// The scheme is prepended here, so the URL constants are expected without it.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://" + url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("TAG", "HotRecommend热门推荐" + responseInfo.result);
						// The url captured by this callback picks the processor; for example, a
						// response to url2 matches only the second test and goes to processDataM.
						if (url.equals(url1)) {
							processData(responseInfo.result, url);
						}
						if (url.equals(url2)) {
							processDataM(responseInfo.result, url);
						}
						if (url.equals(url3)) {
							processDataP(responseInfo.result, url);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "HotRecommend热门推荐联网请求失败");
					}
				});
	}

	/**
	 * Json解析，处理解析后的数据
	 * @param json 绘本list
	 */
	protected void processDataP(String json, String url) {
		JsonAnalysisMusic js = new JsonAnalysisMusic();
		dataP = js.getRecommendData(json);
        // Picture books get their adapter without logging, unlike the other two grids.
        mGvHomeBook.setAdapter(new HotRecommendGridAdapter(activity,dataP));
	}
	
	/**
	 * Json解析，处理解析后的数据
	 * @param json 儿歌专辑list
	 */
	protected void processDataM(String json, String url) {
		JsonAnalysisMusic js = new JsonAnalysisMusic();
		dataM = js.getRecommendData(json);
		// Checking emptiness keeps get(0) from throwing when no albums come back.
		if (!dataM.isEmpty()) {
			Log.e("TAG", "热门专辑推荐图片"+dataM.get(0).img);
		}
        mGvHomeMusic.setAdapter(new HotRecommendGridAdapter(activity,dataM));
	}


	/**
	 * Json解析，处理解析后的数据
	 * @param json 热门儿歌list
	 */
	protected void processData(String json, String url) {
		JsonAnalysisMusic js = new JsonAnalysisMusic();
		dataR = js.getRecommendData(json);
		if (!dataR.isEmpty()) {
			Log.e("TAG", "热门儿歌图片111111111111111"+dataR.get(0).img);
		}
        mGvHomeHot.setAdapter(new HotRecommendGridAdapter(activity,dataR));
	}

	/**
	 * 热门儿歌更多gridview item 监听
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Hot-song taps go to the album detail page rather than the player, with the same
			// extras as BoutiqueMusic's list.
			Intent intent = new Intent(activity, MusicDetails.class);
			intent.putExtra("name", dataR.get(position).name);// 传递专辑名字
			intent.putExtra("jianjie", dataR.get(position).description);// 传递专辑简介
			intent.putExtra("id", dataR.get(position).id);// 传递专辑id
			intent.putExtra("page", dataR.get(position).count);// 传递歌曲个数
			intent.putExtra("img", dataR.get(position).img);// 传递图片路径
			activity.startActivity(intent);
		}
	}
	/**
	 * 绘本gridview item监听，视频播放
	 */
	class MyBookOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(activity,PlayActivity.class);
			// 获取解析的数据，用于点播
			String uid = dataP.get(position).uid;
			String vid = dataP.get(position).vid;
			String name = dataP.get(position).name;
			// SQlite数据库
			DBActivityUtils db = new DBActivityUtils(activity);
			// Each book tap adds a history record before launching playback.
			db.testCreateDB(null);
			db.testInsert(null, vid, uid, name, dataP.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）
			// 配置参数： UUID,UID,KEY,KEY_VUID,PUID
			Bundle bundle = LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid,
					"", "151398", "", false);
			LetvParamsUtils.putPlayList(bundle, dataP, position);
			intent.putExtra("data", bundle);
			intent.putExtra("VUID", uid);
			Bundle mBundle = new Bundle();  
			// The Serializable cast works only if the parsed list is Serializable; otherwise the
			// tap throws ClassCastException.
			mBundle.putSerializable("NEXT", (Serializable) dataP);
			intent.putExtras(mBundle);
			intent.putExtra("NAME", name);
			String s = String.valueOf(position);
			// POS is sent as a String, not an int.
			intent.putExtra("POS", s);
			activity.startActivity(intent);
		}
	}
	/**
	 * 热门专辑更多gridview item监听
	 */
	class MyMusicOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			//视频播放
			Intent intent = new Intent(activity,PlayActivity.class);
			// 获取解析的数据，用于点播
			String uid = dataM.get(position).uid;
			String vid = dataM.get(position).vid;
			String name = dataM.get(position).name;
			// History数据库
			DBActivityUtils db = new DBActivityUtils(activity);
			db.testCreateDB(null);
			// Album taps follow the book path exactly but use dataM, so the history record and the
			// play list come from the album response.
			db.testInsert(null, vid, uid, name, dataM.get(position).img); // 记录表的 vid 列存 video_unique（即这里的 uid）
			// 配置参数： UUID,UID,KEY,KEY_VUID,PUID
			Bundle bundle = LetvParamsUtils.setVodParams(ConstantUtils.UUID, uid,
					"", "151398", "", false);
			LetvParamsUtils.putPlayList(bundle, dataM, position);
			intent.putExtra("data", bundle);
			intent.putExtra("VUID", uid);
			Bundle mBundle = new Bundle();  
			mBundle.putSerializable("NEXT", (Serializable) dataM);
			intent.putExtras(mBundle);
			intent.putExtra("NAME", name);
			String s = String.valueOf(position);
			intent.putExtra("POS", s);
			activity.startActivity(intent);
		}
	}
	
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Routes by view id: the more image opens BoutiqueMusicDeils with the album list, and
			// the picture-book image opens DynamicPictureDeils with the book list.
			switch (v.getId()) {
			case R.id.iv_hot_next:
				Intent intent = new Intent(activity,BoutiqueMusicDeils.class);
				Bundle mBundle = new Bundle();  
				// Both branches pass their list under the same key NEXT, so each detail page reads
				// it from its own intent.
				mBundle.putSerializable("NEXT", (Serializable) dataM);
				intent.putExtras(mBundle);
				activity.startActivity(intent);
				break;

			case R.id.iv_hot_huiben:
				Intent intentS = new Intent(activity,DynamicPictureDeils.class);
				Bundle mBundleS = new Bundle();  
				mBundleS.putSerializable("NEXT", (Serializable) dataP);
				intentS.putExtras(mBundleS);
				activity.startActivity(intentS);
				break;
			}
		}
	}
}
