/*
 * Plays a list of on-demand videos through the Letv player in a full-screen activity, with
 * playlist navigation, a play-mode cycle, swipe gestures for volume and brightness, and favourite,
 * download and share actions. The launching intent supplies the video list, the title and the
 * start index. onCreate reads these, builds the views and, when a bundle is present, registers a
 * surface callback and a PlayContext; the player itself is created only once the surface exists.
 * Player events come back through videoState, and a single Handler turns delayed messages into
 * progress refreshes, control hiding and popups. The shared index myPosition decides which list
 * item the next, previous, refresh, download, share and favourite actions use.
 */
package com.ixnolia.bruinkidmusic.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.ruitong.R;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.LiveInfo;
import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.util.PlayerParamsHelper;
import com.letv.universal.widget.ILeVideoView;
import com.letv.universal.widget.ReSurfaceView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnolia.bruinkidmusic.MySelectPicPopupWindow;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.bean.MusicPicture;
import com.ixnolia.bruinkidmusic.login.login;
import com.android.ruitong.utils.CacheUtils;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.ixnolia.bruinkidmusic.utils.DynamicJsonAnalysis;
import com.ixnolia.bruinkidmusic.utils.IsNet;
import com.ixnolia.bruinkidmusic.utils.LetvParamsUtils;
import com.ixnolia.bruinkidmusic.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPlayStateListener, so the player built in createOnePlayer reports every state
 * change to videoState on this activity.
 */
public class VODActivity extends Activity implements OnPlayStateListener {
	private PlayContext playContext;
	private String path = "";
	private ISplayer player;
	private Bundle mBundle;
	private GestureDetector detector;
	private Utils util;
	private TextView full_play_time, full_play_alltime;
	/**
	 * List of playable items taken from the intent extra "NEXT"; all navigation indexes into it
	 * through myPosition.
	 */
	private List<HomeMusic.Data> data;
	private List<MusicPicture.Data> data2;
	private Utils utils;
	boolean isPanoVideo;
	private DownloadCenter mDownloadCenter;
	private TextView mTvBjName;
	private SeekBar seekbar_voice, seekbar_video;
	private ImageView mIvXiaZai, progressBar1;
	private ImageView mBtnStartplay;
	private ImageView mIvCollect;
	private ImageView mIvVodFanhui;
	private ImageView tv_shark;
	private ImageView tv_list;
	private ImageView btn_pre, btn_next, iv_circulateplay, iv_lock_falst;
	private ImageView iv_odd, iv_suiji, iv_myVolume, iv_my_brightness,
			iv_lock_open;
	private TextView tv_myVolume, tv_my_brightness;
	/**
	 * Mirrors the favourite icon: set from the server reply in myPositionTest and flipped on each
	 * logged-in tap of the favourite button.
	 */
	private boolean isCollead = false;
	private boolean isPlay = false;
	private boolean isDestroy = false;
	/**
	 * True while the control panel is hidden; the single-tap handler reads it to choose between
	 * showing and hiding.
	 */
	private boolean isHideMediaController = false;
	private int screenWidth, screenHeight;
	private RelativeLayout media_controller;
	private IsNet isNet;
	private AudioManager am;
	private float startY = 0;
	private int maxVolume;
	String name = "";
	/**
	 * Index into data of the item now loaded; parsed from the "POS" extra and moved by next,
	 * previous, REFRESH and the end-of-item handling in handlePlayerEvent.
	 */
	private int myPosition = 0;
	protected static final int STOPCARTOON = 2;

	protected static final int HIDE_MEDIACONTROLLER = 3;
	protected static final int REFRESH = 4;
	private static final int BRIGHTNESS = 6;
	private static final int VOLUME = 7;
	private static final int PROGRESSLOCK = 8;
	private MyListeter listeter;
	private boolean isDown = false;
	private RelativeLayout mPlayerLayoutView;
	private ILeVideoView videoView;
	/**
	 * Playback position saved when the surface is destroyed, so a recreated player can seek back
	 * to it.
	 */
	private long lastposition;
	private AnimationDrawable anim;
	private Button testButton;
	private EditText testEditText;
	private SelectPicPopupWindow selectPicPopupWindow;
	private MySelectPicPopupWindow menuWindow;
	private static final int PROGRESS = 1;
	private String json;
	/**
	 * The message handler runs on the UI thread, so player events, touches and popups can post
	 * delayed work to it and cancel that work by message code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				// A PROGRESS tick does nothing once isDestroy is set or playback has stopped,
				// which ends the one-second refresh loop.
				if (player.isPlaying() && !isDestroy) {
					Log.e("CK", "2");
					long duration = player.getDuration();// 总的时长 毫秒
					// The seek bar range is the duration in milliseconds, so progress values and
					// seekTo positions share one unit.
					seekbar_video.setMax((int) duration);
					// 给视频设置缓冲事件
					long bufferedPosition = player.getBufferPercentage();

					long currentPosition = player.getCurrentPosition();// 当前进度

					seekbar_video.setProgress((int) currentPosition);
					long buffer = player.getBufferPercentage();
					// Buffer percent scaled to milliseconds: a duration of 200000 with 40 percent
					// buffered gives a secondary progress of 80000.
					seekbar_video.setSecondaryProgress((int) (duration * buffer / 100));// 设置第二重进度
																		// 缓冲的总进度

					full_play_time.setText(util
							.stringForTime((int) currentPosition));// 设置
																	// 当前播放的时间
					full_play_alltime.setText(util
							.stringForTime((int) duration));// 设置总时间
					Log.e("MVD", "总进度" + duration + "进度" + bufferedPosition
							+ "缓冲" + buffer + "时间" + currentPosition);
					// 判断是否在播放，播放时展示发送消息一秒后刷新，后循环

					if (player.isPlaying()) {// 展示发送消息一秒后刷新，后循环
						// Removing pending ticks before scheduling the next one keeps the loop to
						// a single queued PROGRESS message, even when other code also sends
						// PROGRESS.
						handler.removeMessages(PROGRESS);
						handler.sendEmptyMessageDelayed(PROGRESS, 1000);
					} else {
						handler.removeMessages(PROGRESS);
					}
				} else {
					Log.e("CK", "1");
				}
				break;
			// Posted one second after playback starts, so the loading animation stays visible
			// briefly before it stops.
			case STOPCARTOON:
				anim.stop();
				progressBar1.setVisibility(View.GONE);
				break;
			// Hides both gesture indicators together with the control panel, so a volume or
			// brightness label does not outlive the controls.
			case HIDE_MEDIACONTROLLER:
				iv_myVolume.setVisibility(View.GONE);
				tv_myVolume.setVisibility(View.GONE);
				iv_my_brightness.setVisibility(View.GONE);
				tv_my_brightness.setVisibility(View.GONE);
				hideMediaController();
				break;

			// arg1 carries the list index to play. startMsg sets myPosition to it.
			case REFRESH:
				handler.removeMessages(REFRESH);
				int i = msg.arg1;
				startMsg(i);
				break;

			case BRIGHTNESS:
				// 隐藏声音改变布局
				iv_myVolume.setVisibility(View.GONE);
				tv_myVolume.setVisibility(View.GONE);
				// 显示亮度改变布局
				iv_my_brightness.setVisibility(View.VISIBLE);
				tv_my_brightness.setVisibility(View.VISIBLE);
				break;
			case VOLUME:
				// 隐藏亮度改变布局
				iv_my_brightness.setVisibility(View.GONE);
				tv_my_brightness.setVisibility(View.GONE);
				// 显示声音改变布局
				iv_myVolume.setVisibility(View.VISIBLE);
				tv_myVolume.setVisibility(View.VISIBLE);
				break;
			case PROGRESSLOCK:
				// Posted four seconds after playback starts when the "state1" preference is set,
				// so the same popup as the lock button opens without a tap.
				selectPicPopupWindow = new SelectPicPopupWindow(
						VODActivity.this, itemsOnClick);
				// 显示窗口
				selectPicPopupWindow.showAtLocation(
						View.inflate(getApplicationContext(), R.layout.activity_left,
								null), Gravity.RIGHT | Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置

				break;
			default:
				break;
			}
		}

	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
		}
	};
	private LeDownloadObserver observer = new LeDownloadObserver() {

		@Override
		public void onDownloadSuccess(LeDownloadInfo downloadInfo) {

		}

		@Override
		public void onDownloadStop(LeDownloadInfo downloadInfo) {

		}

		@Override
		public void onDownloadStart(LeDownloadInfo downloadInfo) {

		}

		@Override
		public void onDownloadProgress(LeDownloadInfo downloadInfo) {

		}

		@Override
		public void onDownloadFailed(LeDownloadInfo downloadInfo, String errormsg) {

		}

		@Override
		public void onDownloadCancel(LeDownloadInfo downloadInfo) {

		}

		@Override
		public void onDownloadInit(LeDownloadInfo downloadInfo, String dir) {

		}
	};

	private boolean isPlayer = false;

	/**
	 * Setup order matters: the intent is read first because the layout, the views and initData all
	 * use the list, the title and the index it supplies.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Keeps the screen on for the whole time this window is shown, so playback is not
		// interrupted by the display timing out.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		isNet = new IsNet();

		Log.e("AC", "onCreate");
		loadDataFromIntent();

		// Only a present bundle with "pano" set marks the video as panoramic; otherwise
		// initVideoView takes the ReSurfaceView from the layout.
		isPanoVideo = mBundle != null && mBundle.getBoolean("pano");
		if (isPanoVideo) {
		}

		setContentView(R.layout.vedio_layout);
		initView();

		initData();

		// Without the "data" bundle no surface callback is registered, so no player is ever
		// created.
		if (mBundle != null) {
			initVideoView();
			initPlayContext();
		}
	}

	/**
	 * Starts the favourite-status request, caches the screen size and the maximum music volume for
	 * the gesture maths, and resets the play mode.
	 */
	private void initData() {
		getNetDatas();
		WindowManager myWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The width and height are read once here; onTouchEvent uses the smaller of the two as the
		// full-swipe distance.
		screenWidth = myWindowManager.getDefaultDisplay().getWidth();
		screenHeight = myWindowManager.getDefaultDisplay().getHeight();

		// 1.得到AudioManager
		am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		// 2.调节音量
		// 最大音量
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mTvBjName.setText(name);
		// The detector receives every touch from onTouchEvent; only a confirmed single tap changes
		// anything, by toggling the control panel.
		detector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent e) {
						super.onLongPress(e);
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return super.onDoubleTap(e);
					}

					// 单击屏幕 控制MediaController的显示和隐藏
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Showing the controls also arms a four-second auto-hide. Hiding them
						// cancels any pending hide so it cannot fire after the panel is already
						// gone.
						if (isHideMediaController) {// 隐藏
							Log.e("MVD", "显示");
							showMediaController();

							handler.sendEmptyMessageDelayed(
									HIDE_MEDIACONTROLLER, 4000);

						} else {
							Log.e("MVD", "隐藏");
							hideMediaController();
							handler.removeMessages(HIDE_MEDIACONTROLLER);
						}
						
						return super.onSingleTapConfirmed(e);
					}

				});
		// 设置播放方式
		myNext();
	}

	/**
	 * Each launch starts in sequential mode: only the circulateplay icon is shown and "pattern" is
	 * stored as "circulateplay", overriding any mode left from an earlier run.
	 */
	private void myNext() {
		iv_circulateplay.setVisibility(View.VISIBLE);
		iv_odd.setVisibility(View.GONE);
		iv_suiji.setVisibility(View.GONE);
		CacheUtils.setString(getApplicationContext(), "pattern",
				"circulateplay");
	}

	/**
	 * Asks the server whether the current item is a favourite, but only for a logged-in user; the
	 * reply is handled by myPositionTest.
	 */
	private void getNetDatas() {
		if (CacheUtils.getBoolean(getApplicationContext(), "login")) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", CacheUtils.getString(
					getApplicationContext(), "userid"));
			// The media id comes from the item at myPosition, so the list and the index must
			// already be loaded from the intent.
			params.addBodyParameter("mediaid", data.get(myPosition).id
					.toString());
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.scDes, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("CKING", responseInfo.result.toString());
							myPositionTest(responseInfo.result.toString());
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("TAG", "歌列表联网失败，没有获得数据：");
						}
					});
		}
	}

	/**
	 * Parses the reply and checks only its first entry: a favorite value of 1 shows the filled
	 * icon and sets isCollead, and any other value leaves the defaults.
	 */
	protected void myPositionTest(String json) {
		DynamicJsonAnalysis ana = new DynamicJsonAnalysis();
		data2 = ana.getJsData(json);
		if (data2.get(0).favorite == 1) {
			mIvCollect.setImageResource(R.drawable.palylist_favorite_clicked);// 已收藏的图片
			isCollead = true;
		}
	}

	/**
	 * Binds the views, starts the loading animation right away and then attaches the listeners;
	 * the animation is stopped later by STOPCARTOON.
	 */
	private void initView() {
		media_controller = (RelativeLayout) findViewById(R.id.media_controller);
		progressBar1 = (ImageView) findViewById(R.id.progssss);
		// The spinner is the ImageView's background drawable, so the layout must give progssss an
		// animation-list background for this cast to succeed.
		anim = (AnimationDrawable) progressBar1.getBackground();
		anim.start();
		testEditText = (EditText) findViewById(R.id.testET);
		testButton = (Button) findViewById(R.id.testBtn);
		mBtnStartplay = (ImageView) findViewById(R.id.btn_start_play);
		seekbar_video = (SeekBar) findViewById(R.id.seekbar_video);
		mIvVodFanhui = (ImageView) findViewById(R.id.iv_vod_fanhui);
		tv_shark = (ImageView) findViewById(R.id.tv_shark);
		tv_list = (ImageView) findViewById(R.id.tv_list);
		full_play_alltime = (TextView) findViewById(R.id.full_play_alltime);
		full_play_time = (TextView) findViewById(R.id.full_play_time);
		mIvXiaZai = (ImageView) findViewById(R.id.iv_xiazai);
		mTvBjName = (TextView) findViewById(R.id.tv_bj_name);
		iv_circulateplay = (ImageView) findViewById(R.id.iv_circulateplay);
		iv_lock_falst = (ImageView) findViewById(R.id.iv_lock_falst);
		mIvCollect = (ImageView) findViewById(R.id.iv_collect);
		btn_pre = (ImageView) findViewById(R.id.btn_pre);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		iv_lock_open = (ImageView) findViewById(R.id.iv_lock_open);
		iv_odd = (ImageView) findViewById(R.id.iv_odd);
		iv_suiji = (ImageView) findViewById(R.id.iv_suiji);
		iv_myVolume = (ImageView) findViewById(R.id.iv_myVolume);
		tv_myVolume = (TextView) findViewById(R.id.tv_myVolume);
		iv_my_brightness = (ImageView) findViewById(R.id.iv_my_brightness);
		tv_my_brightness = (TextView) findViewById(R.id.tv_my_brightness);
		initListeter();
	}

	/**
	 * One shared click listener serves all buttons and dispatches on view id; the seek bar gets
	 * its own listener.
	 */
	private void initListeter() {
		listeter = new MyListeter();
		mBtnStartplay.setOnClickListener(listeter);
		mIvXiaZai.setOnClickListener(listeter);
		tv_shark.setOnClickListener(listeter);
		tv_list.setOnClickListener(listeter);
		btn_next.setOnClickListener(listeter);
		btn_pre.setOnClickListener(listeter);
		mIvCollect.setOnClickListener(listeter);
		mIvVodFanhui.setOnClickListener(listeter);
		iv_lock_falst.setOnClickListener(listeter);
		iv_circulateplay.setOnClickListener(listeter);
		iv_odd.setOnClickListener(listeter);
		iv_suiji.setOnClickListener(listeter);
		iv_lock_open.setOnClickListener(listeter);

		seekbar_video.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());

	}

	/**
	 * Reads the "data" bundle, the list, the title and the start index from the launching intent,
	 * and registers the download observer.
	 */
	private void loadDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mBundle = intent.getBundleExtra(DATA);
			// A missing bundle ends setup here, leaving util, the download centre, the list and
			// the title unset.
			if (mBundle == null) {
				return;
			}
		}
		util = new Utils();
		mDownloadCenter = DownloadCenter.getInstances(VODActivity.this);
		mDownloadCenter.registerDownloadObserver(observer);
		// The list must arrive as a Serializable under "NEXT"; the unchecked cast trusts its
		// element type.
		data = (List<HomeMusic.Data>) intent.getExtras().getSerializable("NEXT");
		name = intent.getStringExtra("NAME");
		String str = intent.getStringExtra("POS");
		// "POS" must be a decimal integer string; Integer.parseInt throws on null or non-numeric
		// text.
		myPosition = Integer.parseInt(str);
	}

	// 隐藏MediaController
	private void hideMediaController() {
		// The lock button is hidden and shown together with the panel, so both change visibility
		// as one unit.
		media_controller.setVisibility(View.GONE);
		iv_lock_open.setVisibility(View.GONE);
		isHideMediaController = true;
	}

	// 显示MediaController
	private void showMediaController() {
		media_controller.setVisibility(View.VISIBLE);
		iv_lock_open.setVisibility(View.VISIBLE);
		isHideMediaController = false;
	}

	/**
	 * For a non-panoramic video the view comes from the layout; the player is built only when its
	 * surface reports creation.
	 */
	private void initVideoView() {
		if (!isPanoVideo) {
			videoView = (ReSurfaceView) findViewById(R.id.sf);
		}
		// Registering the callback here defers player creation to surfaceCreated, after onCreate
		// has also built the PlayContext the player needs.
		videoView.getHolder().addCallback(surfaceCallback);
	}

	/**
	 * Ties the player's lifetime to the surface: a new player is built when the surface appears
	 * and released when it goes away.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here records lastposition, which the next createOnePlayer can seek back
			// to.
			stopAndRelease();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Panoramic videos get no player from this callback.
			if (!isPanoVideo) {
				createOnePlayer(holder.getSurface());
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// A size change can arrive while no player exists, for example after a release, so it
			// is passed on only to a live player.
			if(player !=null){
				PlayerParamsHelper.setViewSizeChange(player, width, height);
			}
		}
	};

	protected void onResume() {
		Log.e("MAC", "onResume");
		super.onResume();
		// Resumes a player that onPause paused; before the surface exists player is still null and
		// nothing happens.
		if (player != null) {
			player.start();
		}
	}

	protected void onRestart() {
		Log.e("MAC", "onRestart");
		super.onRestart();
	}

	protected void onPause() {
		// Cancels the progress loop before pausing, so no refresh tick runs while the activity is
		// in the background.
		handler.removeMessages(PROGRESS);
		super.onPause();
		Log.e("MAC", "onPause");
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * Setting isDestroy stops any PROGRESS tick still in flight; the PlayContext is then destroyed
	 * and the download observer unregistered.
	 */
	protected void onDestroy() {
		Log.e("MAC", "onDestroy");
		handler.removeMessages(PROGRESS);
		handler.removeMessages(PROGRESSLOCK);

		isDestroy = true;
		super.onDestroy();
		if (playContext != null)
			playContext.destory();
		if (mDownloadCenter != null)
			mDownloadCenter.unregisterDownloadObserver(observer);
	}

	/**
	 * Handling configuration changes here, instead of restarting the activity, keeps the player
	 * alive; the video view is only laid out again.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoView != null)
			videoView.setVideoLayout(-1, 0);
	};

	/**
	 * The PlayContext wraps the video view and is handed to the player factory, so it must exist
	 * before surfaceCreated runs.
	 */
	private void initPlayContext() {
		playContext = new PlayContext(this);
		playContext.setVideoContentView(videoView.getMysef());
	}

	/**
	 * Saves the position, then stops, resets and releases the player; setting player to null lets
	 * the null checks elsewhere skip work.
	 */
	private void stopAndRelease() {
		if (player != null) {
			lastposition = player.getCurrentPosition();
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	/**
	 * Builds a player bound to the surface, sets its data source and starts asynchronous
	 * preparation; the prepared state later arrives in videoState.
	 */
	private void createOnePlayer(Surface surface) {
		player = PlayerFactory.createOnePlayer(playContext, mBundle, this,
				surface);
		player.setDataSource(path);
		// Seeking back is done only when a position was saved and the bundle's playMode is 4100.
		if (lastposition > 0
				&& mBundle.getInt("playMode") == 4100) {
			player.seekTo(lastposition);
		}
		player.prepareAsync();
	}

	/**
	 * Every player callback goes to all four handlers in turn; each acts only on the state codes
	 * it switches on.
	 */
	@Override
	public void videoState(int state, Bundle bundle) {
		handleADEvent(state, bundle);
		handleVideoInfoEvent(state, bundle);
		handlePlayerEvent(state, bundle);
		handleLiveEvent(state, bundle);
		Log.e("MVD", "执行");
	}

	private void handleVideoInfoEvent(int state, Bundle bundle) {
		switch (state) {
		case 400:
			int errCode = bundle.getInt("errorCode");
			String errMsg = bundle.getString("errorMsg");

			break;

		case 4000:// 当前流码率ID
			if (playContext == null)
				return;
			Map<Integer, String> definationsMap2 = playContext
					.getDefinationsMap();
			if (definationsMap2 == null || definationsMap2.entrySet() == null)
				return;
			Iterator<Map.Entry<Integer, String>> it2 = definationsMap2
					.entrySet().iterator();
			while (it2 != null && it2.hasNext()) {
				Map.Entry<Integer, String> entry2 = it2.next();
				Integer key2 = entry2.getKey();
				String value2 = entry2.getValue();
			}

			break;
		}
	}

	/**
	 * Handles player states: video size, the end-of-item mode switch, the prepared state that
	 * starts playback, and error codes.
	 */
	private void handlePlayerEvent(int state, Bundle bundle) {
		switch (state) {
		// Resizes the view to the decoded video's width and height so it keeps its proportions.
		case 0:
			if (videoView != null && player != null) {
				videoView.onVideoSizeChange(player.getVideoWidth(),
						player.getVideoHeight());
				int w_resolution = bundle.getInt("width");
				int h_resolution = bundle.getInt("height");
			}
			break;

		// Picks what plays next from the stored "pattern": "odd" reloads the current item and
		// "circulateplay" advances one item.
		case 1:
			// 按播放方式决定接下来播放的视频
			Log.e("KING", "3");
			handler.removeMessages(PROGRESS);
			// isDestroy is set first, to stop the refresh loop, and is cleared again only on the
			// "odd" and "circulateplay" paths.
			isDestroy = true;
			String str = CacheUtils.getString(this, "pattern");
			// For "odd" the index stays the same, so the same item is loaded again through stop,
			// reset, new parameters and prepareAsync.
			if (str.equals("odd")) {
				isDestroy = false;
				handler.sendEmptyMessage(PROGRESS);
				if (data.size() > 0) {
					if (myPosition < data.size()) {
						progressBar1.setVisibility(View.VISIBLE);
						anim.start();
						if (player != null) {
							player.stop();

							player.reset();
							String uu = ConstantUtils.UUID;
							String vu = data.get(myPosition).uid;
							mTvBjName.setText(data.get(myPosition).name);
							player.setParameter(player.getPlayerId(),
									LetvParamsUtils.setVodParams(uu, vu, "",
											"151398", "", false));
							player.prepareAsync();
						}
					}
				}
			} else {
				// The reload sequence is the same as in "odd", with the index moved forward by one
				// first.
				if (str.equals("circulateplay")) {
					handler.sendEmptyMessage(PROGRESS);
					isDestroy = false;
					if (data.size() > 0) {
						// Advancing past the end is undone below: with 5 items, index 4 becomes 5,
						// which fails the bounds check and is reset to 4 with a toast.
						myPosition = myPosition + 1;
						if (myPosition < data.size()) {
							progressBar1.setVisibility(View.VISIBLE);
							anim.start();
							if (player != null) {
								player.stop();

								player.reset();
								String uu = ConstantUtils.UUID;
								String vu = data.get(myPosition).uid;
								mTvBjName.setText(data.get(myPosition).name);
								player.setParameter(player.getPlayerId(),
										LetvParamsUtils.setVodParams(uu, vu, "",
												"151398", "", false));
								player.prepareAsync();
							}
						} else {
							myPosition = data.size() - 1;
							Toast.makeText(this, "当前已经是最后一个视频", 0).show();
						}
					}
				} else if (str.equals("suiji")) {

				}
			}

			break;

		case 2:
			Log.e("KING", "2");
			break;

		case 3:
			Log.e("KING", "6");
			break;

		// Handles the prepared state: ends the loading animation after one second, starts the
		// refresh loop, hides the controls and starts playback.
		case 4:
			Log.e("KING", "1");
			handler.sendEmptyMessageDelayed(STOPCARTOON, 1000);
			handler.sendEmptyMessage(PROGRESS);
			hideMediaController();

			if (player != null) {
				player.start();
			}

			// 非WIFI且未允许流量播放时暂停并提示
			if (!CacheUtils.getBoolean(getApplicationContext(), "state")) {
				if (!IsNet.isWifiActive(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "当前不是WIFI，继续播放可能会消耗大量流量",
							0).show();
					// When the "state" preference is not set and the device is not on WIFI,
					// playback is paused right after starting. isPlayer is set so the next
					// play-button tap resumes it.
					player.pause();
					mBtnStartplay.setImageResource(R.drawable.video_paly); // 修改图片
					isPlayer = true;
				}
			}
			// With "state1" set, the lock popup appears four seconds later through PROGRESSLOCK.
			if (CacheUtils.getBoolean(getApplicationContext(), "state1")) {
				handler.sendEmptyMessageDelayed(PROGRESSLOCK, 4000);
			}
			break;

		case 5:
			Log.e("KING", "4");
			break;

		case 6:
			Log.e("KING", "5");
			break;

		case 100:
			Log.e("KING", "8");
			break;

		case 101:
			Log.e("KING", "7");
			break;

		case 400:
			Log.e("KING", "9");
			int erCode;

			String str_erCode;

			str_erCode = bundle.getString("erCode");
			if (str_erCode != null) {
				erCode = Integer.valueOf(str_erCode).intValue();
			}

			break;
		}
	}

	private void handleLiveEvent(int state, Bundle bundle) {
		switch (state) {
		case 4209:
			String liveId = bundle.getString("liveId");

			break;
		// Picks the first playable live stream from the action info and sets its id on the
		// PlayContext; this needs playContext to be non-null.
		case 4001:
			ActionInfo actionInfo = playContext.getActionInfo();
			LiveInfo liveInfo = actionInfo.getFirstCanPlayLiveInfo();
			if (liveInfo != null) {
				playContext.setLiveId(liveInfo.getLiveId());
			}

			break;
		}

	}

	private void handleADEvent(int state, Bundle bundle) {
		switch (state) {
		case 4213:
			int AD_duration = bundle.getInt(String
					.valueOf(4213));
			break;
		}
	}

	float mOldX, mOldY;
	private float randTouch;
	private int mVol;
	private int mBrightness;

	/**
	 * Every event also goes to the gesture detector for tap handling, then is read here for
	 * vertical swipes at the screen edges.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector needs the full event stream, including the DOWN and UP events, to recognise
		// a confirmed single tap.
		detector.onTouchEvent(event);

		// The DOWN event records the start point, volume and brightness; each MOVE then computes a
		// value from that start, so changes are absolute over the whole swipe and do not add up
		// per event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			mOldX = event.getX();
			mOldY = event.getY();

			// 位移长度
			randTouch = Math.min(screenHeight, screenWidth);
			// 得到当前音量
			mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The brightness is read from system settings and falls back to 255 when the read
			// fails.
			mBrightness = getScreenBrightness();

			// 移除隐藏 控制面板的事件
			handler.removeMessages(HIDE_MEDIACONTROLLER);
			break;
		// Lifting the finger arms the four-second auto-hide again after the DOWN event cancelled
		// it.
		case MotionEvent.ACTION_UP:
			handler.sendEmptyMessageDelayed(HIDE_MEDIACONTROLLER, 4000);
			break;
		case MotionEvent.ACTION_MOVE:
			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			// 改变声音
			if (mOldX > windowWidth * 4.0 / 5) {
				// The rightmost fifth of the width, judged by where the finger went down, controls
				// volume. Upward swipes raise it, because the distance is start minus current.
				float endY = event.getRawY();
				// 滑动距离
				float touchRang = startY - endY;
				// 声音改变的百分比
				float volumePersent = touchRang / randTouch;
				float volumeDelta = maxVolume * volumePersent;

				// Worked example: randTouch 1080 and a swipe 216 px up give 0.2; with maxVolume 15
				// the delta is 3, so volume 5 becomes 8, clamped to the range 0 to maxVolume.
				int temp = (int) Math.min(
						Math.max(mVol + volumeDelta, 0), maxVolume);
				// A zero delta, such as a move that returns to the start height, leaves the volume
				// and indicator untouched.
				if(volumeDelta!=0){
					Log.e("TAG", "音量大小"+temp);
					handler.sendEmptyMessage(VOLUME);
					updataVolume(temp);
				}

				// A hide is queued on every move event; these messages are not removed first, so
				// several can wait in the queue.
				handler.sendEmptyMessageDelayed(HIDE_MEDIACONTROLLER, 4000);
				break;

				// 改变亮度
			} else if (mOldX < windowWidth / 5.0) {
				// The leftmost fifth controls brightness on a 0 to 255 scale, using the same swipe
				// fraction as volume.
				float endY = event.getRawY();
				// 滑动距离
				float touchRang = startY - endY;
				// 亮度改变的百分比
				float volumePersent = touchRang / randTouch;
				float volumeDelta = 255 * volumePersent;

				int brightness = mBrightness;
				// Example: brightness 100 with a 0.2 swipe adds 51 to give 151; results are
				// clamped between 0 and 255.
				int temp = (int) Math.min(
						Math.max(brightness + volumeDelta, 0), 255);
				// A non-zero change applies the brightness to the window and system settings, then
				// shows the brightness indicator.
				if(volumeDelta!=0){
					saveScreenBrightness(temp);
					handler.sendEmptyMessage(BRIGHTNESS);

				}
				break;
			} else {

				// Middle-area moves change nothing and only queue the auto-hide.
				handler.sendEmptyMessageDelayed(HIDE_MEDIACONTROLLER, 4000);
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the music stream to an absolute index from 0 to maxVolume with no flags, so the system
	 * volume panel is not shown, then updates the on-screen label.
	 */
	public void updataVolume(int index) {
		// 设置当前设置的音量
		am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		// The label divides by maxVolume: index 9 of 15 shows "%60".
		double a = (index * 100.0) / maxVolume;
		int c = (int) a;
		Log.e("MVOL", "%"+c);
		tv_myVolume.setText("%"+c);
	}

	public static final String DATA = "data";

	/**
	 * Loads item i through the same stop, reset, new parameters and prepareAsync sequence as the
	 * next and previous buttons; i must be a valid index into data.
	 */
	protected void startMsg(int i) {
		myPosition = i;
		Toast.makeText(VODActivity.this, "播放下一个视频", 0).show();
		progressBar1.setVisibility(View.VISIBLE);
		anim.start();
		// Without a player only myPosition and the title state change, and nothing is loaded.
		if (player != null) {
			player.stop();
			player.reset();
			String uu = ConstantUtils.UUID;
			String vu = data.get(i).uid;
			mTvBjName.setText(data.get(i).name);
			player.setParameter(player.getPlayerId(), LetvParamsUtils
					.setVodParams(uu, vu, "", "151398", "", false));
			player.prepareAsync();
		}
	}

	/**
	 * Builds a one-tap share for the item at myPosition; the title, image and links all come from
	 * its name, uid and img fields.
	 */
	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(data.get(myPosition).name);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://media.example/app/api/webplay/?name="
				+ data.get(myPosition).name + "&&id="
				+ data.get(myPosition).uid);
		// text是分享文本
		oks.setText("熊孩子儿歌以朗朗上口的经典儿歌曲目为载体，配上生动活泼的动画效果，研发出独具亲子互动特色儿歌。让孩子喜欢听、愿意唱、敢于跳，培养孩子的视听、审美、运动等能力。");
		// imageUrl是图片的网络路径
		oks.setImageUrl(data.get(myPosition).img);
		oks.setUrl("http://media.example/app/api/webplay/?name="
				+ data.get(myPosition).name + "&&id="
				+ data.get(myPosition).uid);
		// comment是我对这条分享的评论
		oks.setComment("11111");
		// site是分享此内容的网站名称
		oks.setSite(getString(com.letv.leskin.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://media.example/app/api/webplay/?name="
				+ data.get(myPosition).name + "&&id="
				+ data.get(myPosition).uid);

		// 启动分享GUI
		oks.show(this);

	}

	// ********************监听类
	class MyListeter implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each case acts on the item at myPosition, so the list and the index must be set
			// before any button is used.
			switch (v.getId()) {

			case R.id.iv_vod_fanhui:
				finish();
				break;
			case R.id.iv_collect:
				// Favouriting needs a login; otherwise the login screen opens.
				if (CacheUtils.getBoolean(getApplicationContext(), "login")) {
					myCollect();
					// The icon flips as soon as the request is sent, without waiting for the
					// server reply, so isCollead follows taps and not the server state.
					if (isCollead == true) {
						mIvCollect.setImageResource(R.drawable.video_collect);
						isCollead = false;
					} else if (isCollead == false) {
						mIvCollect
								.setImageResource(R.drawable.palylist_favorite_clicked); // 已收藏的图片
						isCollead = true;
					}
				} else {
					startActivity(new Intent(VODActivity.this,
							login.class));
					Toast.makeText(getApplicationContext(), "请先登录...", 0)
							.show();
				}
				break;
			case R.id.tv_shark:
				Toast.makeText(VODActivity.this, "分享中", 0).show();
				showShare();
				break;
			case R.id.tv_list:
				// Opens the playlist popup only for a non-empty list; the popup is given the list
				// and this activity's handler.
				if (data.size() > 0) {
					// 实例化SelectPicPopupWindow
					menuWindow = new MySelectPicPopupWindow(VODActivity.this,
							itemsOnClick, data, handler);
					// 显示窗口
					menuWindow.showAtLocation(
							View.inflate(getApplicationContext(),
									R.layout.activity_left, null),
							Gravity.RIGHT | Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
				break;
			case R.id.btn_pre:
				if (data.size() > 0) {
					// Stepping before the first item is undone: at index 0 the index becomes -1
					// and is reset to 0 with a toast.
					myPosition = myPosition - 1;
					if (myPosition >= 0) {
						Toast.makeText(VODActivity.this, "播放上一个视频", 0).show();
						progressBar1.setVisibility(View.VISIBLE);
						anim.start();
						if (player != null) {
							player.stop();
							player.reset();
							String uu = ConstantUtils.UUID;
							String vu = data.get(myPosition).uid;
							mTvBjName.setText(data.get(myPosition).name);
							player.setParameter(
									player.getPlayerId(),
									LetvParamsUtils.setVodParams(uu, vu, "",
											"151398", "", false));
							player.prepareAsync();
						}
					} else {
						myPosition = 0;
						Toast.makeText(VODActivity.this,
								"当前已经是第一个视频了(*^__^*) ……", 0).show();
					}
				}
				break;
			case R.id.btn_start_play:
				Log.e("TAG", "触发暂停播放按钮");
				// isPlayer true means the user has paused, so the first tap pauses and the next
				// resumes and restarts the refresh loop.
				if (!isPlayer) {
					isPlayer = true;
					mBtnStartplay.setImageResource(R.drawable.video_paly); // 修改图片
					player.pause();
				} else if (isPlayer) {
					isPlayer = false;
					mBtnStartplay.setImageResource(R.drawable.video_pasue); // 修改图片

					player.start();
					handler.sendEmptyMessage(PROGRESS);
				}
				break;
			case R.id.btn_next:
				if (data.size() > 0) {
					// Stepping past the last item is undone: with 5 items, 4 becomes 5 and is
					// reset to 4 with a toast.
					myPosition = myPosition + 1;
					if (myPosition < data.size()) {
						Toast.makeText(VODActivity.this, "播放下一个视频", 0).show();
						progressBar1.setVisibility(View.VISIBLE);
						anim.start();
						if (player != null) {
							player.stop();
							player.reset();
							String uu = ConstantUtils.UUID;
							String vu = data.get(myPosition).uid;
							mTvBjName.setText(data.get(myPosition).name);
							player.setParameter(
									player.getPlayerId(),
									LetvParamsUtils.setVodParams(uu, vu, "",
											"151398", "", false));
							player.prepareAsync();
						}
					} else {
						myPosition = data.size() - 1;
						Toast.makeText(VODActivity.this, "当前已经是最后一个视频", 0)
								.show();
					}
				}
				break;
			case R.id.iv_xiazai:
				if (CacheUtils.getBoolean(getApplicationContext(), "login")) {
					// A download is queued only for a logged-in user; the uu and vu identify the
					// video, and the three extra strings hold the current item's img, count and
					// id.
					LeDownloadInfo info = new LeDownloadInfo();
					info.setUu(ConstantUtils.UUID);
					// The download uses data[myPosition].uid, and the extra strings also come
					// from the current list item.
					info.setVu(data.get(myPosition).uid);
					info.setString1(data.get(myPosition).img);
					info.setString2(data.get(myPosition).count);
					info.setString3(data.get(myPosition).id);
					mDownloadCenter.downloadVideo(info);
					Toast.makeText(VODActivity.this, "视频下载中...", 0).show();
				} else {
					startActivity(new Intent(VODActivity.this,
							login.class));
					Toast.makeText(getApplicationContext(), "请先登录...", 0)
							.show();
				}
				break;
			// 随机播放
			case R.id.iv_odd:
				// The three mode icons cycle with exactly one visible: circulateplay leads to odd,
				// odd leads to suiji, suiji leads to circulateplay. Each tap stores the new
				// "pattern" for handlePlayerEvent to read.
				iv_circulateplay.setVisibility(View.GONE);
				iv_odd.setVisibility(View.GONE);
				iv_suiji.setVisibility(View.VISIBLE);
				CacheUtils.setString(getApplicationContext(), "pattern",
						"suiji");
				Toast.makeText(getApplicationContext(), "随机播放", 0).show();
				break;
			// 顺序播放
			case R.id.iv_suiji:
				iv_circulateplay.setVisibility(View.VISIBLE);
				iv_odd.setVisibility(View.GONE);
				iv_suiji.setVisibility(View.GONE);
				CacheUtils.setString(getApplicationContext(), "pattern",
						"circulateplay");
				Toast.makeText(getApplicationContext(), "顺序播放", 0).show();
				break;
			// 单曲循环

			case R.id.iv_circulateplay:
				// Tapping the circulateplay icon switches to "odd", which makes the end-of-item
				// handling reload the same item.
				iv_circulateplay.setVisibility(View.GONE);
				iv_odd.setVisibility(View.VISIBLE);
				iv_suiji.setVisibility(View.GONE);
				CacheUtils.setString(getApplicationContext(), "pattern", "odd");
				Toast.makeText(getApplicationContext(), "单曲循环", 0).show();
				break;
			case R.id.iv_lock_open:
				// 实例化SelectPicPopupWindow
				selectPicPopupWindow = new SelectPicPopupWindow(
						VODActivity.this, itemsOnClick);
				// 显示窗口
				selectPicPopupWindow.showAtLocation(
						View.inflate(getApplicationContext(), R.layout.activity_left,
								null), Gravity.RIGHT | Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置

				break;
			}
		}
	}

	/**
	 * Sends the favourite toggle for the current item to the server; the success callback does
	 * nothing because the icon has already changed.
	 */
	private void myCollect() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", CacheUtils.getString(
				getApplicationContext(), "userid"));
		params.addBodyParameter("mediaid", data.get(myPosition).id.toString());
		HttpUtils httpUtils = new HttpUtils();
		// This request uses scDe, while the status query in getNetDatas uses scDes.
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.scDe, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", "歌列表联网失败，没有获得数据：");
					}
				});
	}

	class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		/**
		 * 进度变化时回调，fromUser 为 true 表示由用户拖动引起
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int moved,
				boolean fromUser) {
			// Only drags by the user seek; progress set by the PROGRESS refresh has fromUser
			// false, so it cannot loop back into seekTo.
			if (fromUser) {
				player.seekTo(moved);
			}
		}

		// 当手指触碰SeekBar的时候，回调这个方法
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Holding the seek bar cancels the auto-hide, so the controls stay visible while
			// dragging.
			handler.removeMessages(HIDE_MEDIACONTROLLER);
		}

		// 当手指离开SeekBar的时候，回调这个方法
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Releasing the seek bar arms the four-second auto-hide again.
			handler.sendEmptyMessageDelayed(HIDE_MEDIACONTROLLER, 4000);
		}
	}

	@Override
	protected void onStart() {
		Log.e("MAC", "onStart");
		super.onStart();
	}

	protected void onStop() {
		Log.e("MAC", "onStop");
		super.onStop();
	}

	/**
	 * 获得当前屏幕亮度值 0--255
	 */
	private int getScreenBrightness() {
		// 255, the top of the scale, is returned when the settings read throws.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return screenBrightness;
	}

	/**
	 * 保存当前的屏幕亮度值，并使之生效
	 */
	private void saveScreenBrightness(int paramInt) {
		// Any exception from the system settings write skips the label update.
		try {
			// The window is changed first and takes effect at once; the system setting is then
			// written, and only after that is the label updated.
			setScreenBrightness(paramInt);
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, paramInt);
			// Example: 128 gives 50.2, shown as "%50" after truncation to an int.
			double a = (paramInt/255.0) * 100;
			int c = (int) a;
			tv_my_brightness.setText("%" + c);
			Log.e("MVOL","初始值"+paramInt+"    百分比%"+c);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 设置当前屏幕亮度值 0--255
	 */
	private void setScreenBrightness(int paramInt) {
		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow
				.getAttributes();
		// Window brightness is a fraction from 0 to 1, so 128 becomes about 0.502 and 255 becomes
		// 1.0.
		float f = paramInt / 255.0F;
		localLayoutParams.screenBrightness = f;
		localWindow.setAttributes(localLayoutParams);
	}

}
