/*
 * Builds the app's home screen: a sliding left menu, a banner carousel fetched over HTTP, a
 * five-page content pager switched by three tab buttons, and a profile header filled from saved
 * login data. Startup runs initView, then initData, then the three profile fillers sp, login and
 * weixin. onResume runs those three fillers again. The banner JSON is parsed by processData into
 * dataList, which then drives the indicator dots, the looping MyAdapter and the page-change
 * listener. A Handler message loop advances the banner every 4000 ms and stops while the user
 * drags. onScroll moves the tab bar between two containers so that it stays pinned once the page
 * scrolls past the search area.
 */
package com.ixnolia.bruinkidmusic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lecloud.common.cde.LeCloud;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnolia.bruinkidmusic.base.BasePager;
import com.ixnolia.bruinkidmusic.bean.CarouselPicture;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.collect.CollectActivity;
import com.ixnolia.bruinkidmusic.homepager.BoutiqueMusic;
import com.ixnolia.bruinkidmusic.homepager.DynamicPicture;
import com.ixnolia.bruinkidmusic.homepager.HotRecommend;
import com.ixnolia.bruinkidmusic.homepager.PhonyBoutiqueMusic;
import com.ixnolia.bruinkidmusic.login.Baobeixinxi;
import com.ixnolia.bruinkidmusic.login.Set_up;
import com.ixnolia.bruinkidmusic.login.login;
import com.ixnolia.bruinkidmusic.musicdetails.MusicDetails;
import com.android.ruitong.collects.PlayMusicRecord;
import com.ixnolia.bruinkidmusic.search.SearchableMusicActivity;
import com.android.ruitong.utils.CacheUtils;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.ixnolia.bruinkidmusic.utils.DensityUtil;
import com.ixnolia.bruinkidmusic.video.DownloadActivity;
import com.ixnolia.bruinkidmusic.view.HorizontalScrollViewPager;
import com.ixnolia.bruinkidmusic.view.ScrollViewPagers;
import com.ixnolia.bruinkidmusic.webs.WebPagers;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll callback so onScroll can pin the tab bar. Menu and tab clicks go through
 * MyListener, and banner clicks go through listeners set inside MyAdapter.
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, MyScrollView.OnScrollListener {
	private MyScrollView mSv;
	private MyListener myListener;
	private TextView dl_zhuce;
	private LayoutTransition mTransitioner;
	private RelativeLayout mSearchlayout;
	private RelativeLayout mTvLeftDownload;
	private LinearLayout mLayout, mLayout_title;// 顶端试听优酷
	private int width;
	/**
	 * Bottom edge of mSearchlayout in pixels, captured in onWindowFocusChanged; onScroll compares
	 * the scroll offset with it.
	 */
	private int searchLayoutTop;
	private LinearLayout search01;
	private LinearLayout main_layout;
	/**
	 * x1 and y1 hold the ACTION_DOWN position and x2 and y2 the ACTION_UP position recorded by
	 * MyOnTouchListener.
	 */
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	private RelativeLayout dl_sz;
	MySelectPicPopupWindow menuWindow;
	private RelativeLayout mRlMainSer;
	// 左侧面板
	private ImageView iv_left;
	private RelativeLayout tv_left_collect;
	private RelativeLayout left_lishi;
	private LinearLayout ll_main_inc;

	private BitmapUtils bitmapUtils;

	// 滑动菜单类
	private SlidingMenu slidingMenu;
	private HorizontalScrollViewPager mVpMainTop;
	private ImageView mBtnMainHot;
	private ImageView mBtnMainMusic;
	private ImageView mBtnMainBook;
	private LinearLayout mLlMainHot;
	private LinearLayout mLlMainMusic;
	private LinearLayout mLlMainBook;
	private ImageView mIvStartLeftMenu;
	private ScrollViewPagers vp_dome;
	// 渲染显示的页面集合
	private ArrayList<BasePager> detailPages;
	// 导航小点
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	List<HomeMusic.Data> datas;// 页面展示所需数据集合
	private ArrayList<BasePager> basePagers;

	/**
	 * Holds the last banner item built in processData; each loop pass overwrites it.
	 */
	private CarouselPicture.Data data;// 轮播图实体类数据集合

	private CarouselPicture picture;

	private Context context;

	/**
	 * Message code for the banner auto-advance loop; the same code is removed on drag and in
	 * onDestroy so the loop can be cancelled.
	 */
	private static final int WHAT_CHANGE_PAGE = 1;
	private LinearLayout ll_main_points;
	private ImageView iv_my_home_transfer_left;
	private ImageView iv_my_home_transfer_ceter;
	private ImageView iv_my_home_transfer_Right;
	private ImageView iv_watchrecord;
	private LinearLayout leftview;
	private ImageView iv_wodesousuo;
	private LinearLayout scrollViewssss1;
	/**
	 * Banner items parsed from the server. The field is null until processData assigns it, and
	 * both MyAdapter and onPageChangeListener index into it modulo its size.
	 */
	private List<CarouselPicture.Data> dataList;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LeCloud is initialized with the application context before the layout is inflated.
		LeCloud.init(getApplicationContext());
		setContentView(R.layout.activity_main);
		// initView must run first: initData uses mSearchlayout and vp_dome, and the profile
		// fillers use main_layout, all of which initView looks up.
		initView();
		initData();
		// Each filler overwrites the dl_zhuce text only when its own store has a non-empty name or
		// id, so when several stores hold data the last one wins: weixin over qq over user.
		sp();
		login();
		weixin();

		Log.e("LIBO", "--onCreate---");

	}

	@Override
	protected void onResume() {
		// Repeating the fillers here lets the header pick up preferences that were written while
		// another activity was in front.
		sp();
		login();
		weixin();
		Log.e("LIBO", "--onResume---");
		super.onResume();

		// Paired with MobclickAgent.onPause in onPause so that session timing covers only the
		// visible period.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("LIBO", "--onStart---");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// All three checks below read the weixin file; the qq and user lookups return values that
		// are never read. An empty weixin name or id is enough to reset the header to the
		// logged-out state. onStart and onResume follow onRestart, so the fillers can fill it
		// again right afterwards.
		SharedPreferences sp1 = getSharedPreferences("weixin", 0);
		getSharedPreferences("qq", 0);
		getSharedPreferences("user", 0);
		String nickname1 = sp1.getString("name", "");
		String nickname2 = sp1.getString("name", "");
		String nickname3 = sp1.getString("id", "");

		ImageView iv_watchrecord = (ImageView) findViewById(R.id.iv_watchrecord);
		TextView text1 = (TextView) findViewById(R.id.dl_zhuce);
		if ("".equals(nickname1)) {
			text1.setText("登录/注册");
			iv_watchrecord.setImageResource(R.drawable.touxiang1);
			main_layout.setVisibility(View.GONE);
		}
		if ("".equals(nickname2)) {
			text1.setText("登录/注册");
			iv_watchrecord.setImageResource(R.drawable.touxiang1);
			main_layout.setVisibility(View.GONE);
		}
		if ("".equals(nickname3)) {
			text1.setText("登录/注册");
			iv_watchrecord.setImageResource(R.drawable.touxiang1);
			main_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the header from the weixin preferences file. The sex value is stored as the code 1 or
	 * 2.
	 */
	private void weixin() {
		SharedPreferences sp = getSharedPreferences("weixin", 0);
		String nickname = sp.getString("name", "");
		String baby_sex = sp.getString("sex", "");
		String img = sp.getString("tupian", "");
		if (!"".equals(nickname)) {
			TextView text1 = (TextView) findViewById(R.id.dl_zhuce);
			text1.setText(nickname);
			// With clickable set to false, the listener attached in initView no longer fires, so
			// tapping the name does not open the login screen.
			text1.setClickable(false);
			iv_watchrecord = (ImageView) findViewById(R.id.iv_watchrecord);
			// A new BitmapUtils is created on each call. It loads the saved avatar address into
			// iv_watchrecord.
			BitmapUtils bi = new BitmapUtils(this);
			bi.display(iv_watchrecord, img);

			// Only the codes 1 and 2 change the icon and label; any other value leaves whatever an
			// earlier filler set.
			if ("1".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1.setImageResource(R.drawable.nan);
				TextView text11 = (TextView) findViewById(R.id.dl_se);
				text11.setText("小王子");
			} else if ("2".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1.setImageResource(R.drawable.nv);
				TextView text11 = (TextView) findViewById(R.id.dl_se);
				text11.setText("小公主");

			}

			// Shows the profile row and makes it open the baby-info screen; without a saved name
			// the row keeps its previous state.
			main_layout.setVisibility(View.VISIBLE);
			// 获取LinearLayout的ID
			LinearLayout Main_linear = (LinearLayout) findViewById(R.id.Main_linear);
			Main_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this,
							Baobeixinxi.class));// 点击事件
				}

			});

		}

	}

	/**
	 * Same header fill as weixin but from the qq file, where sex is stored as the character 男 or 女
	 * instead of a numeric code.
	 */
	private void login() {
		SharedPreferences sp = getSharedPreferences("qq", 0);
		String nickname = sp.getString("name", "");// name不为空，就set
		String baby_sex = sp.getString("sex", "");
		String img = sp.getString("tupian", "");
		System.out.println("+++" + nickname);
		System.out.println("+++" + baby_sex);

		sp.getString("dl", "");
		if (!"".equals(nickname)) {
			TextView text1 = (TextView) findViewById(R.id.dl_zhuce);
			text1.setText(nickname);
			text1.setClickable(false);
			iv_watchrecord = (ImageView) findViewById(R.id.iv_watchrecord);
			BitmapUtils bi = new BitmapUtils(this);
			bi.display(iv_watchrecord, img);

			if ("男".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1.setImageResource(R.drawable.nan);
				TextView text11 = (TextView) findViewById(R.id.dl_se);
				text11.setText("小王子");
			} else if ("女".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1.setImageResource(R.drawable.nv);
				TextView text11 = (TextView) findViewById(R.id.dl_se);
				text11.setText("小公主");

			}

			main_layout.setVisibility(View.VISIBLE);
			// 获取LinearLayout的ID
			LinearLayout Main_linear = (LinearLayout) findViewById(R.id.Main_linear);
			Main_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this,
							Baobeixinxi.class));// 点击事件
				}

			});

		}

		Log.e("LIBO", nickname);

	}

	/**
	 * Fills the header from the user file and is keyed on id rather than nickname. It also sets
	 * context, which the BitmapUtils below needs.
	 */
	private void sp() {
		// 检测 设置用户宝宝性别
		iv_watchrecord = (ImageView) findViewById(R.id.iv_watchrecord);
		context = this;
		SharedPreferences sp = getSharedPreferences("user", 0);
		String id = sp.getString("id", "");
		// 用户名
		String nickname = sp.getString("nickname", "");
		// 性别
		String baby_sex = sp.getString("baby_sex", "");
		// 头像
		String avatar = sp.getString("avatar", "");
		System.out.println("11111" + baby_sex);
		// With an empty id the else branch makes the profile row open the login screen instead of
		// the baby-info screen.
		if (!"".equals(id)) {

			// The sex codes 1 and 2 select the boy or girl icon and label; other values change
			// nothing.
			if ("1".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1
						.setImageDrawable(getResources().getDrawable(R.drawable.nan));
				TextView text = (TextView) findViewById(R.id.dl_se);
				text.setText("小王子");
				System.out.println("111111111");
			}
			if ("2".equals(baby_sex)) {
				ImageView imageView1 = (ImageView) findViewById(R.id.dl_sec);
				imageView1
						.setImageDrawable(getResources().getDrawable(R.drawable.nv));
				TextView text = (TextView) findViewById(R.id.dl_se);
				text.setText("小公主");
				System.out.println("2222222222222222");

			}
			TextView text1 = (TextView) findViewById(R.id.dl_zhuce);
			text1.setText(nickname);
			text1.setClickable(false);

			// 设置用户头像
			File img = new File(ConstantUtils.DISK_CACHE_PATHS);

			if (!img.exists()) {
				img.mkdirs();
			}
			BitmapUtils bitmapUtils = new BitmapUtils(context,
					ConstantUtils.DISK_CACHE_PATHS);
			String image_url = avatar;
			System.out.println("image_url===" + image_url);
			// Takes the text after the last slash, for example "a/b/face.png" gives "face.png". An
			// avatar ending in a slash gives an empty string, and an avatar without a slash is
			// used whole, since lastIndexOf returns -1 and -1 + 1 is 0.
			String isImg = image_url.substring(image_url.lastIndexOf("/") + 1);
			System.out.println("isImg=====" + isImg);
			// The image loads only when that segment is neither empty nor the literal text "null".
			if (!"null".equals(isImg) && isImg != null && !"".equals(isImg)) {
				// Checks for a file named ".png" inside the cache directory; if one exists it is
				// shown, otherwise the avatar address is loaded.
				File img_sdcard = new File(img, ".png");
				if (img_sdcard.exists()) {

					// Clears the placeholder background so it does not show behind the loaded
					// bitmap.
					iv_watchrecord.setBackgroundResource(0);
					System.out.println("-----" + iv_watchrecord);
					bitmapUtils.display(iv_watchrecord, img_sdcard.toString());
				} else {
					System.out.println("=====" + iv_watchrecord);

					iv_watchrecord.setBackgroundResource(0);
					bitmapUtils.display(iv_watchrecord, image_url);
				}
			}

			main_layout.setVisibility(View.VISIBLE);
			// 获取LinearLayout的ID
			LinearLayout Main_linear = (LinearLayout) findViewById(R.id.Main_linear);
			Main_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 点击事件
					startActivity(new Intent(MainActivity.this,
							Baobeixinxi.class));
				}

			});
		} else {
			// 获取LinearLayout的ID
			LinearLayout Main_linear = (LinearLayout) findViewById(R.id.Main_linear);
			Main_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击事件
					startActivity(new Intent(MainActivity.this, login.class));
				}

			});
		}

	}

	private void initView() {
		// The left menu is inflated from activity_left and opens from the left with a swipe
		// anywhere on the screen. A behind offset of 100 dp, converted to pixels, leaves that much
		// of the main content visible while the menu is open.
		setBehindContentView(R.layout.activity_left);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindOffset(DensityUtil.dip2px(this, 100));
		// 实例化点击监听
		myListener = new MyListener();
		// 初始化控件
		mVpMainTop = (HorizontalScrollViewPager) findViewById(R.id.vp_main_top);
		mBtnMainHot = (ImageView) findViewById(R.id.btn_main_hot);
		mBtnMainMusic = (ImageView) findViewById(R.id.btn_main_music);
		mBtnMainBook = (ImageView) findViewById(R.id.btn_main_book);
		ll_main_inc = (LinearLayout) findViewById(R.id.ll_main_inc);

		// 左边
		mIvStartLeftMenu = (ImageView) findViewById(R.id.iv_start_leftmenu);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		mTvLeftDownload = (RelativeLayout) findViewById(R.id.tv_left_download);
		vp_dome = (ScrollViewPagers) findViewById(R.id.vp_dome);

		left_lishi = (RelativeLayout) findViewById(R.id.left_lishi);
		scrollViewssss1 = (LinearLayout) findViewById(R.id.scrollViewssss1);

		tv_left_collect = (RelativeLayout) findViewById(R.id.tv_left_collect);

		mBtnMainHot.setOnClickListener(myListener);
		iv_wodesousuo = (ImageView) findViewById(R.id.iv_wodesousuo);

		mBtnMainMusic.setOnClickListener(myListener);
		mBtnMainBook.setOnClickListener(myListener);

		ll_main_points = (LinearLayout) findViewById(R.id.ll_main_points);
		leftview = (LinearLayout) findViewById(R.id.leftview);

		// ViewPager raises any limit below 1 to 1, so one page is still kept on each side.
		vp_dome.setOffscreenPageLimit(0);
		iv_my_home_transfer_left = (ImageView) findViewById(R.id.iv_my_home_transfer_left);
		iv_my_home_transfer_ceter = (ImageView) findViewById(R.id.iv_my_home_transfer_ceter);
		iv_my_home_transfer_Right = (ImageView) findViewById(R.id.iv_my_home_transfer_Right);

		iv_watchrecord = (ImageView) findViewById(R.id.iv_watchrecord);

		mRlMainSer = (RelativeLayout) findViewById(R.id.rl_main_ser);
		mRlMainSer.setOnClickListener(myListener);
		mSearchlayout = (RelativeLayout) findViewById(R.id.mSearchlayout);
		mTvLeftDownload.setOnClickListener(myListener);
		mIvStartLeftMenu.setOnClickListener(myListener);
		left_lishi.setOnClickListener(myListener);
		iv_wodesousuo.setOnClickListener(myListener);
		dl_zhuce = (TextView) findViewById(R.id.dl_zhuce);
		iv_left.setOnClickListener(myListener);
		dl_zhuce.setOnClickListener(myListener);

		tv_left_collect.setOnClickListener(myListener);

		mLayout = (LinearLayout) findViewById(R.id.mLayout);
		mSv = (MyScrollView) findViewById(R.id.scrollView1);

		// 设置
		dl_sz = (RelativeLayout) findViewById(R.id.dl_sz);
		dl_sz.setOnClickListener(myListener);

		mLayout_title = (LinearLayout) findViewById(R.id.mLayout_title);
		search01 = (LinearLayout) findViewById(R.id.search01);

		// Routes scroll positions to onScroll, which pins or unpins the tab bar.
		mSv.setOnScrollListener(this);
		scrollViewssss1.setFocusable(true);
		scrollViewssss1.setFocusableInTouchMode(true);
		scrollViewssss1.requestFocus();

		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		// Stays hidden until one of the profile fillers finds a logged-in user.
		main_layout.setVisibility(View.GONE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the banner loop from posting to a destroyed screen.
		handler.removeMessages(WHAT_CHANGE_PAGE);
		super.onDestroy();
	}

	private void initData() {
		// 初始化头条数据

		resetTransition();

		datas = new ArrayList<HomeMusic.Data>();
		// 初始化动画
		initAnim();

		// 下面创建 列表页
		// 1.存储各个列表页对象
		// 填充数据
		detailPages = new ArrayList<BasePager>();
		// The tab buttons select pages 0, 4 and 2. Pages 1 and 3 are separate instances of the
		// same class.
		detailPages.add(new HotRecommend(this));// 热门推荐
		detailPages.add(new PhonyBoutiqueMusic(this));// 精品专辑
		detailPages.add(new DynamicPicture(this));// 动态绘本
		detailPages.add(new PhonyBoutiqueMusic(this));// 儿歌专辑
		detailPages.add(new BoutiqueMusic(this));// 儿歌精选

		// The content pager gets its adapter before the network call, so the pages show while the
		// banners load.
		vp_dome.setAdapter(new MyPagerAdapter());
		// 联网请求数据：

		getDataFromNet();

	}

	private void getDataFromNet() {
		// The request is a POST with no parameters. On failure only a log line is written, and the
		// carousel stays empty.
		HttpUtils httpUtils = new HttpUtils();
		String carouselPicture_url = ConstantUtils.carouselPicture_url;
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/api/index_banner",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// 解析数据
						Log.e("TAG", "*******************"
								+ responseInfo.result);
						processData(responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "*******************联网请求失败");

					}
				});

	}

	/**
	 * 解析数据
	 * */
	protected void processData(String json) {
		try {
			Log.e("TAG", json);
			// The response must be a top-level JSON array. Missing string fields become "" and
			// missing integer fields become 0 through the opt calls.
			JSONArray arr = new JSONArray(json);
			Log.e("TAG", arr.toString());
			CarouselPicture picture = new CarouselPicture();

			// A fresh list is made each call. If the array parse throws first, dataList keeps its
			// earlier value, which is null on the first load.
			dataList = new ArrayList<CarouselPicture.Data>();

			Log.e("TAG", arr.toString());

			for (int i = 0; i < arr.length(); i++) {
				// 拆解成一个一个元素然后封装
				JSONObject jsonData = arr.optJSONObject(i);
				String appurl = jsonData.optString("appurl");
				String erge_id = jsonData.optString("erge_id");
				String erge_name = jsonData.optString("erge_name");
				String erge_uid = jsonData.optString("erge_uid");
				String erge_vid = jsonData.optString("erge_vid");
				String huiben_id = jsonData.optString("huiben_id");
				String huiben_name = jsonData.optString("huiben_name");
				String huiben_uid = jsonData.optString("huiben_uid");
				String huiben_vid = jsonData.optString("huiben_vid");
				int id = jsonData.optInt("id");
				String img = jsonData.optString("img");
				int type = jsonData.optInt("type");
				String weburl = jsonData.optString("weburl");
				int zhuanjiid = jsonData.optInt("zhuanjiid");
				String zhuanjicount = jsonData.optString("zhuanjicount");
				String zhuanjidesc = jsonData.optString("zhuanjidesc");
				String zhuanjiimg = jsonData.optString("zhuanjiimg");
				String zhuanjiname = jsonData.optString("zhuanjiname");

				// Data is an inner class of CarouselPicture, so it needs an instance of
				// CarouselPicture to be created.
				data = picture.new Data(appurl, erge_id, erge_name, erge_uid,
						erge_vid, huiben_id, huiben_name, huiben_uid,
						huiben_vid, id, img, type, weburl, zhuanjiid,
						zhuanjicount, zhuanjidesc, zhuanjiimg, zhuanjiname);
				dataList.add(data);
			}
			picture.totalData = dataList;

			if (!picture.totalData.isEmpty()) {
				Log.e("TAG", picture.totalData.get(0).img);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "出异常了");
		}

		// 没有轮播数据时不创建轮播
		if (dataList == null || dataList.isEmpty()) {
			return;
		}

		for (int i = 0; i < dataList.size(); i++) {
			ImageView imageView = new ImageView(this);

			// 给每个图片设置一个点击事件
			imageView.setOnClickListener(this);

			// 给每一个图片设置id,图片在列表中的位置
			imageView.setId(i);

			ImageView pointIV = new ImageView(this);
			// A disabled dot is drawn as the selected state by pointer_selector, so only the first
			// dot starts disabled.
			if (i == 0) {
				// 处于选中状态
				pointIV.setEnabled(false);
			}
			pointIV.setBackgroundResource(R.drawable.pointer_selector);

			// 创建一个参数对象
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A margin of 5 px on each side spaces the dots.
			params.leftMargin = 5;
			params.rightMargin = 5;
			ll_main_points.addView(pointIV, params);
			pointViews.add(pointIV);
		}
		// Keeps up to five banner pages on each side of the current one.
		mVpMainTop.setOffscreenPageLimit(5);
		mVpMainTop.setAdapter(new MyAdapter());

		// 设置初始的条目
		mVpMainTop.setCurrentItem(dataList.size() * 1000);
		mVpMainTop.setOnPageChangeListener(onPageChangeListener);
		// Schedules the first auto-advance; handleMessage then reposts itself.
		handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);

	}

	/**
	 * Activity-level click callback; the banner pages use the listeners set in MyAdapter instead.
	 */
	@Override
	public void onClick(View v) {
	}

	// 优酷效果

	private void resetTransition() {
		// Child views added to or removed from mSearchlayout are animated by this transition.
		mTransitioner = new LayoutTransition();
		mSearchlayout.setLayoutTransition(mTransitioner);
	}

	private void initAnim() {
		// Child change animations start 30 ms apart from each other.
		mTransitioner.setStagger(LayoutTransition.CHANGE_APPEARING, 30);// 设置动画延时
		mTransitioner.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 30);
		setupCustomAnimations();
		long duration = 500;
		// The getDuration calls in setupCustomAnimations read the values in effect before this 500
		// ms duration is set.
		mTransitioner.setDuration(duration);// 设置改变动画的时间间隔;
	}

	private void setupCustomAnimations() {
		// LayoutTransition requires left, top, right and bottom in change animators and fills in
		// the real bounds at runtime. The values 0 and 1 here only declare those properties.
		PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", 0, 1);
		PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", 0, 1);
		PropertyValuesHolder pvhRight = PropertyValuesHolder
				.ofInt("right", 0, 1);
		PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom",
				0, 1);
		// The view shrinks to nothing and grows back while it moves.
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX",
				1f, 0f, 1f);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY",
				1f, 0f, 1f);
		// The target this is only a template; the transition applies a copy of the animator to
		// each view that changes.
		ObjectAnimator changeIn = ObjectAnimator.ofPropertyValuesHolder(this,
				pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX, pvhScaleY)
				.setDuration(mTransitioner
						.getDuration(LayoutTransition.CHANGE_APPEARING));

		mTransitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, changeIn);
		changeIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				// Resets the scale in case the animation ended partway, so the view is not left
				// shrunk.
				View view = (View) ((ObjectAnimator) anim).getTarget();
				view.setScaleX(1);
				view.setScaleY(1);
			}
		});

		// The rotation spins to 360 over 99.99% of the run and then jumps to 0. The view looks the
		// same at both angles, and the property ends at 0.
		Keyframe kf0 = Keyframe.ofFloat(0, 0);
		Keyframe kf1 = Keyframe.ofFloat(.9999f, 360f);
		Keyframe kf2 = Keyframe.ofFloat(1f, 0f);
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
				"rotation", kf0, kf1, kf2);
		ObjectAnimator changeOut = ObjectAnimator.ofPropertyValuesHolder(this,
				pvhLeft, pvhTop, pvhRight, pvhBottom, pvhRotation).setDuration(
				mTransitioner
						.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
		mTransitioner
				.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeOut);
		changeOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				View view = (View) ((ObjectAnimator) anim).getTarget();
				view.setRotation(0);
			}
		});

		// The target is null because the transition assigns each appearing view. The view turns
		// from edge-on, at 90 degrees about Y, to facing the user.
		ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "rotationY",
				90f, 0f).setDuration(
				mTransitioner.getDuration(LayoutTransition.APPEARING));
		mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);
		animIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				View view = (View) ((ObjectAnimator) anim).getTarget();
				view.setRotationY(0);
			}
		});

		// A disappearing view tips away about X. The listener puts rotationX back to 0 so the view
		// is not left tilted if it is shown again.
		ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "rotationX", 0f,
				90f).setDuration(
				mTransitioner.getDuration(LayoutTransition.DISAPPEARING));
		mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut);
		animOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				View view = (View) ((ObjectAnimator) anim).getTarget();
				view.setRotationX(0);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The layout is measured by the time the window gains focus. For example, a bottom of
			// 300 px means the tab bar pins once scrollY reaches 300.
			searchLayoutTop = mSearchlayout.getBottom();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// The parent checks make each move happen once per crossing. Adding a view that already
		// has a parent throws, so repeated scroll events must not re-add it.
		if (scrollY >= searchLayoutTop) {
			if (mLayout.getParent() != search01) {
				ll_main_inc.removeView(mLayout);
				search01.addView(mLayout);
				mLayout_title.setVisibility(View.VISIBLE);
			}
		} else {
			if (mLayout.getParent() != ll_main_inc) {
				search01.removeView(mLayout);
				ll_main_inc.addView(mLayout);
				mLayout_title.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reports Integer.MAX_VALUE pages so the banner appears endless; each position maps back onto
	 * dataList.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * @param container
		 *            ViewPager本身
		 * @param position
		 *            要创建条目的位置
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Maps a virtual position to a real item; with 4 items, position 4001 gives index 1.
			final int dataIndex = position % dataList.size();

			// ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. Each loaded
			// banner fades from 0.1 to full alpha over 500 ms.
			bitmapUtils = new BitmapUtils(MainActivity.this);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
			animation.setDuration(500);
			bitmapUtils.configDefaultImageLoadAnimation(animation);

			// The root of image_item must be an ImageView, or this cast fails.
			ImageView imageView = (ImageView) View.inflate(getApplicationContext(),R.layout.image_item, null);
			bitmapUtils.display(imageView, dataList.get(dataIndex).img);
			container.addView(imageView);

			// 设置点击事件
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Types 1, 2, 4 and 5 open WebPagers with weburl as the intent data. Type 3
					// opens the album details screen, and any other type does nothing.
					if (dataList.get(dataIndex).type == 1) {// 如果其type为1，那么说明为网页，则进入网页显示
						Intent intent = new Intent(MainActivity.this,
								WebPagers.class);

						intent.setData(Uri.parse(dataList.get(dataIndex).weburl));
						startActivity(intent);
					}

					if (dataList.get(dataIndex).type == 2) {// 如果其type为2，则进入网页显示
						Intent intent = new Intent(MainActivity.this,
								WebPagers.class);
						intent.setData(Uri.parse(dataList.get(dataIndex).weburl));
						startActivity(intent);
					}

					if (dataList.get(dataIndex).type == 3) {// 如果其type为3，那么说明为专辑列表，则进入专辑详情
						Intent intent = new Intent(MainActivity.this,
								MusicDetails.class);
						intent.putExtra("name",
								dataList.get(dataIndex).zhuanjiname);
						intent.putExtra("jianjie",
								dataList.get(dataIndex).zhuanjidesc);
						// The album id is passed as a string, built by concatenating it with "".
						intent.putExtra("id",
								dataList.get(dataIndex).zhuanjiid + "");
						intent.putExtra("page",
								dataList.get(dataIndex).zhuanjicount);
						intent.putExtra("img", dataList.get(dataIndex).zhuanjiimg);
						Log.e("MTTT", dataList.get(dataIndex).toString());
						startActivity(intent);
					}

					if (dataList.get(dataIndex).type == 4) {
						Intent intent = new Intent(MainActivity.this,
								WebPagers.class);
						intent.setData(Uri.parse(dataList.get(dataIndex).weburl));
						startActivity(intent);
					}

					if (dataList.get(dataIndex).type == 5) {
						Intent intent = new Intent(MainActivity.this,
								WebPagers.class);
						intent.setData(Uri.parse(dataList.get(dataIndex).weburl));
						startActivity(intent);
					}
				}

			});

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// 点击事件监听器
	// 内部类
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
			switch (v.getId()) {

			case R.id.iv_wodesousuo:// 搜索按钮
				Intent intent = new Intent(getApplicationContext(),
						SearchableMusicActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_main_hot:// 热门儿歌
				// Each tab highlights its own icon, resets the other two and shows only its own
				// indicator image. The hot tab selects content page 0.
				mBtnMainHot.setImageResource(R.drawable.my_music_hot);
				mBtnMainBook.setImageResource(R.drawable.tab_erge2);
				mBtnMainMusic.setImageResource(R.drawable.myergezhuanqu);
				iv_my_home_transfer_left.setVisibility(View.VISIBLE);
				iv_my_home_transfer_ceter.setVisibility(View.GONE);
				iv_my_home_transfer_Right.setVisibility(View.GONE);

				vp_dome.setCurrentItem(0);
				break;
			case R.id.btn_main_music:// 精品专辑
				mBtnMainHot.setImageResource(R.drawable.tab_remen);
				mBtnMainBook.setImageResource(R.drawable.tab_erge2);
				mBtnMainMusic.setImageResource(R.drawable.news_tab_erge_red);
				iv_my_home_transfer_left.setVisibility(View.GONE);
				iv_my_home_transfer_ceter.setVisibility(View.VISIBLE);
				iv_my_home_transfer_Right.setVisibility(View.GONE);
				// The music tab selects page 4, the BoutiqueMusic page.
				vp_dome.setCurrentItem(4);
				break;
			case R.id.btn_main_book:// 动画绘本
				// 设置背景的变化
				mBtnMainHot.setImageResource(R.drawable.tab_remen);
				mBtnMainBook.setImageResource(R.drawable.news_tab_huiben_red);
				mBtnMainMusic.setImageResource(R.drawable.myergezhuanqu);
				iv_my_home_transfer_left.setVisibility(View.GONE);
				iv_my_home_transfer_ceter.setVisibility(View.GONE);
				iv_my_home_transfer_Right.setVisibility(View.VISIBLE);
				// The book tab selects page 2, the DynamicPicture page.
				vp_dome.setCurrentItem(2);
				break;

			case R.id.iv_start_leftmenu:
				slidingMenu.showMenu();
				// 直接展开
				break;

			// 侧拉框的
			case R.id.tv_left_download:
				// 下载
				Intent intent1 = new Intent(getApplicationContext(),
						DownloadActivity.class);
				startActivity(intent1);
				break;
			// 试听记录
			case R.id.left_lishi:
				startActivity(new Intent(MainActivity.this,
						PlayMusicRecord.class));
				break;
			// 收藏事件
			case R.id.tv_left_collect:
				// A false or unset login flag sends the user to the login screen with a toast;
				// otherwise the collection screen opens.
				if (!CacheUtils.getBoolean(getApplicationContext(), "login")) {
					startActivity(new Intent(MainActivity.this, login.class));
					Toast.makeText(getApplicationContext(), "请先登录...",
							Toast.LENGTH_SHORT).show();
				} else {
					
					startActivity(new Intent(MainActivity.this,
							CollectActivity.class));
					
				}

				break;

			case R.id.dl_sz:
				startActivity(new Intent(MainActivity.this, Set_up.class));
				break;
			// Fires only while dl_zhuce is clickable; the profile fillers switch it off once a
			// name is shown.
			case R.id.dl_zhuce:
				startActivity(new Intent(MainActivity.this, login.class));

				break;
			default:
				break;
			}

		}

	}

	class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the down and up points and classifies a vertical swipe with a 5 px
			// threshold. For example, a down y of 100 and an up y of 80 give 20 > 5, which counts
			// as upward.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 按下
				x1 = event.getX();
				y1 = event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.e("TAG", "向下滑x1");
				Log.e("TAG", "向下滑y1");
				// 抬起
				x2 = event.getX();
				y2 = event.getY();

				if (y1 - y2 > 5) {
					Log.e("TAG", "向上滑");

				} else if (y2 - y1 > 5) {

					Log.e("TAG", "向下滑");
				}
			}
			// Returning false leaves the event unconsumed, so normal touch handling continues.
			return false;
		}

	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return detailPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page's rootView is built ahead of time and reused, so instantiating the page
			// only attaches it.
			BasePager discoverDetail = detailPages.get(position);
			Log.e("DOME", "position" + position);
			View rootView = discoverDetail.rootView;
			rootView.setOnTouchListener(new MyOnTouchListener());// 给viewPager的条目的跟布局设置一个滑拽事件
			((ViewGroup) rootView).requestDisallowInterceptTouchEvent(true);
			// initData runs every time the page is attached, so a page that left the pager's
			// retained range reloads when it returns.
			discoverDetail.initData();
			int measuredHeight = rootView.getMeasuredHeight();
			int height = rootView.getHeight();// 拿到宽和高
			Log.e("rootView", measuredHeight + "x" + height);
			// Position 1 shrinks vp_dome to a height of 50 px with wrap-content width before it
			// attaches its view.
			if (position == 1) {
				vp_dome.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 50));
				container.addView(rootView);
			} else {
				container.addView(rootView);
			}

			// The returned object is the root view itself, which is why isViewFromObject compares
			// by identity.
			return discoverDetail.rootView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
		}

	};

	/**
	 * 给viewPager设置监听事件，同时更新小红点
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		private boolean isDragging = false;

		@Override
		public void onPageSelected(int position) {
			Log.i("TAG", "onPageSelected() " + position);

			// Moves the selected state to the new dot. Enabled means unselected here, so the old
			// dot at currentPos is enabled and the new dot is disabled.
			int newPos = position % dataList.size();
			pointViews.get(currentPos).setEnabled(true);
			pointViews.get(newPos).setEnabled(false);

			currentPos = newPos;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.e("TAG", "onPageScrollStateChanged() " + state);
			// A drag cancels the pending auto-advance. The timer restarts only when that drag
			// settles. Smooth scrolls from the handler also pass through SETTLING without
			// DRAGGING, and the isDragging flag keeps them from posting a second message.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				handler.removeMessages(WHAT_CHANGE_PAGE);
				isDragging = true;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING && isDragging) {
				isDragging = false;
				handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
			}

		}
	};
	/**
	 * Index of the dot currently shown as selected; it starts at 0 to match the first dot set in
	 * processData.
	 */
	private int currentPos = 0;

	/**
	 * Created during field setup on the main thread, so its messages run on the main looper and
	 * may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_CHANGE_PAGE:

				// 跳到下一个条目
				mVpMainTop.setCurrentItem(mVpMainTop.getCurrentItem() + 1,
						true);

				// 继续自动滚动，发送延时消息
				sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
				break;
			}
		}

	};
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 分析按下的键码值
		// A back press more than 2000 ms after the last toast shows the toast again, and one
		// within 2000 ms finishes the activity. For a toast at 10000, a press at 11500 gives a gap
		// of 1500 and finishes, while a press at 12500 gives 2500 and toasts again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
