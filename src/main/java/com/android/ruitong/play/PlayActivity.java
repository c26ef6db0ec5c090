/*
 * Plays a list of videos through a LeCloud video view and draws its own controls over it:
 * play/pause, previous/next, seek bar, share, favorite, playlist, play mode, and a switch to
 * audio-only playback. onCreate pauses any running music service, reads the launch bundle (the
 * list, the start index and the play type), then initViews builds the matching video view and
 * starts loading, first asking about mobile data when needed. The player reports events to
 * videoViewListener; on completion the current play mode picks the next item. A single Handler
 * runs all UI timing on the main thread: a one-second progress refresh, hiding the controls 4000
 * ms after the last touch, loading a video by index, and applying the result of a favorite request
 * made on a worker thread. Every track change resets the player and writes new "uuid", "vuid" and
 * "pu" values into the shared dataBundle before calling setDataSource.
 */
package com.android.ruitong.play;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.Utils;
import com.android.ruitong.utils.VideoLayoutParams;
import com.android.ruitong.view.CommonAlterDialogWithoutTitle;
import com.dalbedor.utils.ToastUtils;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.lecloud.skin.videoview.pano.vod.PanoVodVideoView;
import com.lecloud.skin.videoview.pano.vod.UIPanoVodVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayActivity extends Activity implements View.OnClickListener {
	/**
	 * Values of Message.what handled by the handler below; only 1, 3, 4, 6, 7 and 9 are sent in
	 * this class, and only 1, 3, 4 and 9 have a case in handleMessage.
	 */
	protected static final int MSG_FAVORITE_UPDATE = 9;
	protected static final int MSG_HIDE_CONTROLS = 3;
	private static final int MSG_RESERVED_8 = 8;
	private static final int MSG_VOLUME_CHANGE = 7;
	private static final int MSG_BRIGHTNESS_CHANGE = 6;
	private static final int MSG_LOAD_VIDEO = 4;
	protected static final int MSG_RESERVED_2 = 2;
	private static final int MSG_PROGRESS = 1;
	/**
	 * Created in initViews according to videoType, hasSkin and isPano; most methods check it for
	 * null, but the click, seek and progress paths call it directly.
	 */
	private IMediaDataVideoView videoView;
	/**
	 * Read from the bundle's "path" key; when it is non-empty it is played in place of the bundle
	 * data.
	 */
	private String localPath;
	/**
	 * Read from "playMode" (default -1); only 10000 selects a VOD view, any other value gets the
	 * base view.
	 */
	private int videoType;
	private boolean hasSkin;
	private boolean isPano;
	private RelativeLayout mediaController;
	private ImageView playButton;
	Button quitButton;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView playlistButton;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingView;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private TextView titleView;
	private SeekBar seekBar;
	private Utils utils;
	private MusicPlayService musicService;
	private Bundle dataBundle;
	private ImageView backButton;
	private GestureDetector gestureDetector;
	private int screenWidth;
	private int screenHeight;
	float touchDownX;
	float touchDownY;
	private float screenMinSize;
	/**
	 * Raw Y of the touch-down, the reference point for volume and brightness drags.
	 */
	private float touchStartRawY = 0;
	private boolean unusedFlag = false;
	private AudioManager audioManager;
	/**
	 * Volume and brightness captured at touch-down, so each move event adds the whole drag
	 * distance to these fixed starting values instead of to the previous step.
	 */
	private int initialVolume;
	private int initialBrightness;
	private int maxVolume;
	private ImageView shareButton;
	private ImageView favoriteButton;
	private ImageView playModeButton;
	/**
	 * Set by the favorite worker thread from the server message and read by the handler when
	 * MSG_FAVORITE_UPDATE arrives.
	 */
	private boolean isFavorited = true;
	/**
	 * Tracks whether mediaController is GONE, so a single tap toggles between showing and hiding
	 * it.
	 */
	private boolean controlsHidden = false;
	List<Hotdata2> videoList = new ArrayList<Hotdata2>();// 当前专辑列表数据

	/**
	 * Index into videoList of the playing item; the title, share, favorite and audio actions all
	 * read the item at this index.
	 */
	private int currentIndex = 0;

	public static final String DATA = "data";
	CommonAlterDialogWithoutTitle dataDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window format and keep-screen-on flag are set before super.onCreate and setContentView.
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);

		MyApplication.init(getApplicationContext());

		// musicService is always null here on a fresh instance, so the first branch runs: fetch
		// the service from the application and pause it only if it is playing.
		if (musicService == null) {

			musicService = MyApplication.getmService();
			if (musicService != null) {
				if (musicService.isPlay()) {
					musicService.pausePlays();
				}
			}
		} else {
			musicService.pausePlays();
		}

		utils = new Utils();
		initIntentData();
		// The bundle extra is read again directly; if it is missing this line throws, even though
		// initIntentData only showed a toast.
		hasSkin = getIntent().getBundleExtra(DATA).getBoolean("hasSkin");
		isPano = getIntent().getBundleExtra(DATA).getBoolean("pano");

		backButton = (ImageView) findViewById(R.id.iv_vod_fanhui);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_bj_name);

		random = new Random();
		initViews();

	}

	/**
	 * 加载指定下标的视频
	 * 
	 * @param index
	 */
	protected void loadVideoAt(int index) {
		// Does nothing until initViews has created videoView; index must be valid in videoList and
		// the item must have at least one video entry.
		if (videoView != null) {
			videoView.resetPlayer();
			dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
			// The playable id is the video_unique of the item's first video entry.
			dataBundle.putString("vuid", ((video) videoList.get(index).getVideo().get(0)).getvideo_unique());
			dataBundle.putString("pu", "YOUR_LECLOUD_PU");

			videoView.setDataSource(dataBundle);
			// currentIndex changes only after setDataSource, so the title below shows the newly
			// loaded item.
			currentIndex = index;
			titleView.setText(videoList.get(currentIndex).gettitle());
		}
	}

	private void resetState() {

	}

	/**
	 * Fills dataBundle, localPath, videoType, videoList and currentIndex from the launch intent's
	 * "data" bundle; "mData" must hold the list and "index" the start position (default 0).
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			dataBundle = intent.getBundleExtra(DATA);
			if (dataBundle == null) {
				Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
				return;
			}
			localPath = dataBundle.getString("path");
			videoType = dataBundle.getInt("playMode", -1);

		}
		videoList = (List<Hotdata2>) dataBundle.getSerializable("mData");
		currentIndex = dataBundle.getInt("index");

		Log.e("shoucang", "==========================" + currentIndex);

	}

	private void initViews() {
		// Screen size is read once here; screenMinSize in onTouchEvent uses it to scale drags.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统音乐最大音量
		mediaController = (RelativeLayout) findViewById(R.id.media_controller);
		playButton = (ImageView) findViewById(R.id.btn_start_play);
		playButton.setOnClickListener(this);
		loadingView = (ImageView) findViewById(R.id.progssss);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingAnimation.start();
		seekBar = (SeekBar) findViewById(R.id.seekbar_video);
		totalTimeView = (TextView) findViewById(R.id.full_play_alltime);
		currentTimeView = (TextView) findViewById(R.id.full_play_time);
		quitButton = (Button) findViewById(R.id.tv_quting);
		quitButton.setOnClickListener(this);

		nextButton = (ImageView) findViewById(R.id.btn_next);
		previousButton = (ImageView) findViewById(R.id.btn_pre);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);

		shareButton = (ImageView) findViewById(R.id.tv_shark);
		shareButton.setOnClickListener(this);

		playlistButton = (ImageView) findViewById(R.id.tv_list);
		playlistButton.setOnClickListener(this);

		favoriteButton = (ImageView) findViewById(R.id.iv_collect);
		favoriteButton.setOnClickListener(this);

		playModeButton = (ImageView) findViewById(R.id.iv_circulateplay);
		playModeButton.setOnClickListener(this);

		// The item's favorite field must be non-null; "1" shows the checked icon, and any other
		// value leaves the layout's default image.
		Log.e("PlayActivity", "isSC" + videoList.get(currentIndex).getfavorite().toString());
		if (videoList.get(currentIndex).getfavorite().equals("1")) {
			favoriteButton.setImageResource(R.mipmap.collection_check);
		}

		// Case 10000 picks a skinned or plain, panoramic or flat VOD view from the two bundle
		// flags.
		switch (videoType) {

		case 10000: // 点播
			if (hasSkin) {
				videoView = isPano ? new UIPanoVodVideoView(this) : new UIVodVideoView(this);
			} else {
				videoView = isPano ? new PanoVodVideoView(this) : new VodVideoView(this);
			}
			break;
		default:
			videoView = new BaseMediaDataVideoView(this);
			break;
		}

		// The listener must be attached before any setDataSource call below so that load events
		// reach handlePlayerState.
		videoView.setVideoViewListener(videoViewListener);

		RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
		// The view is added to the container with a size computed for a 16:9 ratio.
		videoContainer.addView((View) videoView, VideoLayoutParams.computeContainerSize(this, 16, 9));

		// This button replays a fixed vuid with the same reset-and-set sequence as the track
		// changes and does not change currentIndex or the title.
		Button testBtn = (Button) findViewById(R.id.next);
		testBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoView != null) {
					videoView.resetPlayer();

					dataBundle.putString("uuid", "YOUR_LECLOUD_TEST_UUID");
					dataBundle.putString("vuid", "49bf3407cb");
					dataBundle.putString("pu", "YOUR_LECLOUD_PU");

					videoView.setDataSource(dataBundle);
				}
			}
		});

		// 提示是否网络视频
		if (Utils.isInternetAvailable(this)) {
			// On a non-Wi-Fi connection, playback starts at once only when the cached "but2" flag
			// (允许移动网络播放视频) is true. Otherwise it waits for the user to confirm the
			// data-usage dialog. A local path takes priority over the bundle.
			if (!Utils.isInternetTypeWifi(this)) {
				if (CacheUtils.getBoolean(getApplicationContext(), "but2")) {
					if (!TextUtils.isEmpty(localPath)) {
						videoView.setDataSource(localPath);
					} else {
						videoView.setDataSource(dataBundle);
					}
				} else {
					dataDialog = new CommonAlterDialogWithoutTitle(PlayActivity.this,
							"当前使用数据流量，\n继续播放将消耗流量。", new CommonDialogClickInc() {

								@Override
								public void onCommit() {
									if (!TextUtils.isEmpty(localPath)) {
										videoView.setDataSource(localPath);
									} else {
										videoView.setDataSource(dataBundle);
									}
									dataDialog.cancel();
								}
							});

					dataDialog.show();

				}
			} else {
				if (!TextUtils.isEmpty(localPath)) {
					videoView.setDataSource(localPath);
				} else {
					videoView.setDataSource(dataBundle);
				}
			}

		} else if (!TextUtils.isEmpty(localPath)) {
			videoView.setDataSource(localPath);
		} else {
			// With no network at all, only a local path is played.
			ToastUtils.show(PlayActivity.this, "请联网后重试");
		}

		// A single tap shows hidden controls and schedules hiding after 4000 ms, or hides visible
		// controls and cancels any pending hide; double tap and long press keep the default
		// behaviour.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDoubleTap(MotionEvent e) {
				return super.onDoubleTap(e);
			}

			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (controlsHidden) {
					Log.e("MVD", "显示");
					showControls();
					handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
				} else {
					Log.e("MVD", "隐藏");
					hideControls();
					handler.removeMessages(MSG_HIDE_CONTROLS);
				}

				return super.onSingleTapConfirmed(e);
			}

			public void onLongPress(MotionEvent e) {

				super.onLongPress(e);
			}

		});

		// The returned position is not used.
		videoView.getCurrentPosition();
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

		try {
			titleView.setText(videoList.get(currentIndex).gettitle());
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent mv) {
		this.gestureDetector.onTouchEvent(mv);
		switch (mv.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartRawY = mv.getRawY();
			touchDownX = mv.getX();
			touchDownY = mv.getY();
			// The smaller screen side is the drag distance that equals a full-scale change, so the
			// gesture feels the same in either orientation.
			screenMinSize = Math.min(screenHeight, screenWidth);
			initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取系统当前音乐音量
			initialBrightness = getScreenBrightness();

			handler.removeMessages(MSG_HIDE_CONTROLS);
			break;
		case MotionEvent.ACTION_MOVE:
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// Only a touch that started in the right fifth of the display (x > 0.8 × width)
			// changes volume; on a 1080-wide screen that is x > 864.
			if (touchDownX > width * 4.0 / 5.0 && (true)) /* right side of screen, changing volume */
			{
				float getRawY = mv.getRawY();
				float y = touchStartRawY - getRawY;
				// Upward drag is positive. With screenMinSize 1080 and maxVolume 15, dragging up
				// 360 px gives 360/1080 × 15 = 5, so a start volume of 5 becomes 10; the result is
				// clamped to 0..maxVolume.
				float percentage = (y / screenMinSize) * maxVolume;
				int volume = (int) Math.min(Math.max(initialVolume + percentage, 0), maxVolume);
				if (percentage != 0) {

					Log.e("TAG", "音量大小" + volume);

					handler.sendEmptyMessage(MSG_VOLUME_CHANGE);
					updataVolume(volume);

				}
				// Any pending hide is replaced so the controls stay up for 4000 ms after the last
				// volume change.
				handler.removeMessages(MSG_HIDE_CONTROLS);
				handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
			} else if (touchDownX < width / 5.0) /* left side of screen, changing brightness */
			{
				float getRawY = mv.getRawY();
				float y = touchStartRawY - getRawY;
				// Brightness uses the same scaling as volume, but over 0..255. The drag is added
				// to the value at touch-down.
				float percentage = (y / screenMinSize) * 255;
				// Example: dragging down 540 px on a 1080 minimum side gives -127.5; from 200 this
				// yields 72.5, truncated to 72, clamped to 0..255.
				int brightness = (int) Math.min(Math.max(initialBrightness + percentage, 0), 255);
				if (percentage != 0) {
					setScreenBrightness(brightness);
					this.handler.sendEmptyMessage(MSG_BRIGHTNESS_CHANGE);
				}

			} else {
				// A drag in the middle area only schedules hiding; it does not remove a hide
				// already queued.
				handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger schedules the controls to hide 4000 ms later.
			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
			break;
		}

		return super.onTouchEvent(mv);
	}

	// 设置当前媒体音量
	public void updataVolume(int volume) {
		// Flags 0 means no system volume UI is shown; the percentage below assumes a 15-step
		// maximum and is only logged.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int Percentage = (int) (((double) volume / 15) * 100);
		Log.e("MVOL", "%" + Percentage);

	}

	// 获取屏幕亮度
	private int getScreenBrightness() {
		// Falls back to 255 (full brightness) if the system setting cannot be read.
		int value = 255;
		ContentResolver cr = getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}

		return value;
	}

	// 调解屏幕亮度
	private void setScreenBrightness(int value) {
		ContentResolver cr = getContentResolver();
		try {
			// Writes the system-wide setting, which needs the write-settings permission; any
			// exception is caught and printed, and applyWindowBrightness is skipped when the write
			// fails.
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, value);
			applyWindowBrightness(value);
			int Percentage = (int) (((double) value / 255) * 100);
			Log.e("MVOL", "初始值" + value + "    百分比%" + Percentage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyWindowBrightness(int value) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Window brightness is a 0.0 to 1.0 fraction, so 255 maps to 1.0 and 72 to about 0.28.
		float f = value / 255.0f;
		layoutParams.screenBrightness = f;
		window.setAttributes(layoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume playback restarts, the button shows the pause icon, and the progress loop is
		// started again.
		if (videoView != null) {
			videoView.onStart();
			playButton.setImageResource(R.drawable.video_pasue);
			handler.sendEmptyMessage(MSG_PROGRESS);
		}
		Log.i("PlayLifecycle", "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("PlayLifecycle", "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (videoView != null) {
			// When the activity returns from the stopped state, the player is asked to retry
			// loading.
			videoView.retry();
		}
		Log.i("PlayLifecycle", "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.onPause();
		}
		Log.i("PlayLifecycle", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.onDestroy();
		}
		Log.i("PlayLifecycle", "onDestroy");
	}

	/**
	 * Hiding and showing also keep controlsHidden in step, which the single-tap handler reads.
	 */
	private void hideControls() {

		mediaController.setVisibility(View.GONE);
		controlsHidden = true;
	}

	private void showControls() {
		mediaController.setVisibility(View.VISIBLE);
		controlsHidden = false;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoView != null) {
			videoView.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Receives every player event from onStateResult; the body is empty.
	 */
	private void onCacheStatus(int statusCode, Bundle extraData) {

	}

	// 播放器状态开始加载、准备、播放阶段
	VideoViewListener videoViewListener = new VideoViewListener() {

		@Override
		public void onStateResult(int eventCode, Bundle bundle) {

			onCacheStatus(eventCode, bundle);

			handlePlayerState(eventCode, bundle);

			onBufferUpdate(eventCode, bundle);
		}

		@Override
		public String onGetVideoRateList(LinkedHashMap<String, String> rateTypes) {
			String urlRate = "";
			Iterator<Map.Entry<String, String>> iterator = rateTypes.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				if (entry.getValue().equals("高清")) {
					urlRate = entry.getKey();
					break;
				}
			}

			return urlRate;
		}
	};

	/**
	 * Codes as handled here: 201 logs the start of loading with "bufferpercent", 202 picks the
	 * next video, 208 starts playback, stops the loading animation and starts the progress loop,
	 * and 206 and 207 only log.
	 */
	private void handlePlayerState(int eventCode, Bundle bundle) {

		switch (eventCode) {
		case 201:
			int bufferStartPerent = bundle.getInt("bufferpercent");
			Log.e("PlayActivity", "开始加载" + bufferStartPerent);
			break;
		case 202:
			// 按当前播放模式切换视频
			playNextAuto();
			break;
		// There is no break, so after starting playback execution continues into the 206 log and
		// its break.
		case 208:
			if (videoView != null) {
				videoView.onStart();

				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);
				handler.sendEmptyMessage(MSG_PROGRESS);
			}
		case 206:
			Log.e("PlayActivity", "缓冲");
			break;
		case 207:
			Log.e("PlayActivity", "开始缓冲");
			break;
		default:
			break;
		}

	}

	private void onBufferUpdate(int eventCode, Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		// Views are dispatched by resource id; every button registered with this listener in
		// initViews has a case.
		switch (v.getId()) {
		case R.id.iv_vod_fanhui:
			finish();
			break;
		case R.id.iv_collect:

			// Constant.ISLOGIN gates the favorite request; logged-out users only see a toast.
			if (Constant.ISLOGIN) {
				toggleFavorite();
			} else {
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_shark:

			if (videoView.isPlaying())// 播放中点分享，先暂停再分享
			{
				videoView.onPause();
				playButton.setImageResource(R.drawable.video_paly);
			}
			shareVideo();
			break;
		case R.id.tv_list:

			// The popup receives the handler so that it can post back to this activity; a
			// MSG_LOAD_VIDEO with an index in arg1 then loads that item.
			if (videoList.size() > 0)
			{
				playlistPopup = new MySelectPicPopupWindow(this, popupDismissListener, videoList, handler);
				playlistPopup.showAtLocation(v,
						Gravity.RIGHT | Gravity.TOP, 0, 0);
			}
			break;

		case R.id.tv_quting:

			// 没有音频时只做提示

			if (videoList.get(currentIndex).getaudio().trim().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "无音频", 0).show();

			} else {

				// The whole list is shared through Constant.playData and the service, so the music
				// player continues from the same index; this activity then finishes.
				Constant.playData = videoList;
				Intent intent = new Intent();

				if (musicService == null) {
					musicService = MyApplication.getmService();
				}

				// Index and list are set on the service before playMusic starts the audio at
				// currentIndex.
				musicService.setCurrentListItme(currentIndex);
				musicService.setSongs(videoList);
				musicService.playMusic(videoList.get(currentIndex).getaudio());

				intent.setClass(this, MusicPlayerActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("VDurl", videoList.get(currentIndex).getaudio());
				bundle.putInt("index", currentIndex);
				bundle.putSerializable("mData", (Serializable) videoList);
				intent.putExtras(bundle);

				startActivity(intent);// 启动音乐播放的界面
				finish();
			}

			break;

		case R.id.btn_pre:

			// At the first item (index 0) the button does nothing; there is no wrap-around.
			if (currentIndex >= 1) {
				currentIndex--;
				if (videoView != null) {
					videoView.resetPlayer();
					dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
					dataBundle.putString("vuid", ((video) videoList.get(currentIndex).getVideo().get(0)).getvideo_unique());
					dataBundle.putString("pu", "YOUR_LECLOUD_PU");

					videoView.setDataSource(dataBundle);
					try {
						titleView.setText(videoList.get(currentIndex).gettitle());
					} catch (Exception e) {

					}

				}
			}

			break;
		case R.id.btn_start_play:

			// Toggles playback and swaps the icon; the progress loop is not restarted here, so it
			// resumes only on a later 208 event or onResume.
			if (videoView.isPlaying()) {

				videoView.onPause();

				playButton.setImageResource(R.drawable.video_paly);

			} else {

				videoView.onStart();

				playButton.setImageResource(R.drawable.video_pasue);
			}

			Log.e("PlayActivity", "播放or暂停");

			break;
		case R.id.btn_next:

			int length = videoList.size();

			// Advances only when not on the last item; with 5 items, index 4 stays at 4.
			if (currentIndex < length - 1) {

				currentIndex++;
				if (videoView != null) {
					videoView.resetPlayer();
					dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
					dataBundle.putString("vuid", ((video) videoList.get(currentIndex).getVideo().get(0)).getvideo_unique());
					dataBundle.putString("pu", "YOUR_LECLOUD_PU");

					videoView.setDataSource(dataBundle);
					playButton.setImageResource(R.drawable.video_pasue);
					try {
						titleView.setText(videoList.get(currentIndex).gettitle());
					} catch (Exception e) {

					}

				}

			}

			break;
		case R.id.iv_circulateplay:

			// Each tap moves through the modes in a cycle: LB (list) to DQ (repeat one) to SJ
			// (random) and back to LB.
			if (playMode_.equals("LB")) {

				playModeButton.setImageResource(R.drawable.danquxunhuan);
				Toast.makeText(getApplicationContext(), "单曲循环", Toast.LENGTH_SHORT).show();
				playMode_ = "DQ";

			} else if (playMode_.equals("DQ")) {
				playModeButton.setImageResource(R.drawable.sijibofang);
				Toast.makeText(getApplicationContext(), "随机播放", Toast.LENGTH_SHORT).show();
				playMode_ = "SJ";
			} else if (playMode_.equals("SJ")) {
				playModeButton.setImageResource(R.drawable.liebiaoxunhuan);
				Toast.makeText(getApplicationContext(), "列表循环", Toast.LENGTH_SHORT).show();
				playMode_ = "LB";
			}

			break;

		}
	}

	/**
	 * Sends the favorite request off the main thread and posts the result to the handler; the
	 * server message decides whether the item is now favorited or not.
	 */
	private void toggleFavorite() {

		// The index is captured before the thread starts, so the result applies to the item tapped
		// even if the user has changed track since.
		final int index = currentIndex;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ServerFeedBack serverFeedBack = ServerHelper.getInstance()
							.favoriteEntry(videoList.get(index).getid());
					Log.e("shoucang", "ssssss" + currentIndex);
					Log.e("shoucang", "idididi" + videoList.get(currentIndex).getid());
					// Only status 1 updates state; any other status or exception leaves the icon
					// and the item's favorite field unchanged.
					if (serverFeedBack.getStatus() == 1) {
						isFavorited = serverFeedBack.getMsg().toString().equals("收藏成功");
						// arg1 carries the captured index so the handler can tell whether the
						// result still belongs to the visible item.
						handler.obtainMessage(MSG_FAVORITE_UPDATE, index, 0).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
		thread.start();
	}

	/*
	 * 使用ShareSDK 实现分享
	 */

	private void shareVideo() {

		// The share SDK is initialised before each share, and the dialog is built from the current
		// item's title, id and icon.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setSilent(true);

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(videoList.get(currentIndex).gettitle());

		oks.setTitleUrl("http://songs.example/index.php/Home/App/share?id=" + videoList.get(currentIndex).getid());

		oks.setText("本应用以朗朗上口的经典儿歌曲目为载体，配上生动活泼的动画效果，研发出独具亲子互动特色儿歌。让孩子喜欢听、愿意唱、敢于跳，培养孩子的视听、审美、运动等能力。");

		oks.setImageUrl(videoList.get(currentIndex).getIcon());

		oks.setUrl("http://songs.example/index.php/Home/App/share?id=" + videoList.get(currentIndex).getid());

		oks.setComment("");

		oks.setSite(getString(R.string.app_name));

		oks.setSiteUrl("http://songs.example/index.php/Home/App/share?id=" + videoList.get(currentIndex).getid());

		oks.show(this);
	}

	// 关闭播放列表弹窗
	private View.OnClickListener popupDismissListener = new View.OnClickListener() {
		// Closes the playlist popup created in onClick; it is assigned only after the list button
		// has been tapped.
		@Override
		public void onClick(View view) {
			playlistPopup.dismiss();
		}
	};

	private MySelectPicPopupWindow playlistPopup;

	/**
	 * Play mode code: "LB", "DQ" or "SJ", starting at "LB"; read by playNextAuto when a video
	 * ends.
	 */
	private String playMode_ = "LB";
	Random random = new Random();

	/**
	 * Called on completion event 202; the three if blocks test separate values of playMode_, so
	 * only one of them runs.
	 */
	private void playNextAuto() {

		// Random mode may pick the same index again; with 3 items nextInt(3) returns 0, 1 or 2.
		if (playMode_.equals("SJ")) {
			int length = videoList.size();

			if (length > 0) {

				if (videoView != null) {
					videoView.resetPlayer();
					dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
					// 随机选中的视频同时成为当前视频
					currentIndex = random.nextInt(length);
					dataBundle.putString("vuid",
							((video) videoList.get(currentIndex).getVideo().get(0)).getvideo_unique());
					dataBundle.putString("pu", "YOUR_LECLOUD_PU");

					videoView.setDataSource(dataBundle);
					try {
						titleView.setText(videoList.get(currentIndex).gettitle());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}

		if (playMode_.equals("LB")) {
			int length = videoList.size();

			// List mode stops after the last item instead of wrapping to the first.
			if (currentIndex < length - 1) {

				currentIndex++;
				if (videoView != null) {
					videoView.resetPlayer();
					dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
					dataBundle.putString("vuid", ((video) videoList.get(currentIndex).getVideo().get(0)).getvideo_unique());
					dataBundle.putString("pu", "YOUR_LECLOUD_PU");

					videoView.setDataSource(dataBundle);
					try {
						titleView.setText(videoList.get(currentIndex).gettitle());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}

		// Repeat mode reloads the item at currentIndex from the start.
		if (playMode_.equals("DQ")) {
			if (videoView != null) {
				videoView.resetPlayer();
				dataBundle.putString("uuid", "YOUR_LECLOUD_UUID");
				dataBundle.putString("vuid", ((video) videoList.get(currentIndex).getVideo().get(0)).getvideo_unique());
				dataBundle.putString("pu", "YOUR_LECLOUD_PU");

				videoView.setDataSource(dataBundle);
				try {
					titleView.setText(videoList.get(currentIndex).gettitle());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Seeks only on user drags, so setProgress calls from the progress loop do not cause seeks;
	 * while the thumb is held, auto-hide is cancelled and it is rescheduled for 4000 ms on
	 * release.
	 */
	class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if (fromUser)
				videoView.seekTo(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			handler.removeMessages(MSG_HIDE_CONTROLS);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000);
		}
	}

	/**
	 * Created on the activity's main thread, so every message, including the favorite result
	 * posted from the worker thread, runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_PROGRESS: {
				// When paused the loop stops without rescheduling; onResume or event 208 restarts
				// it.
				if (!videoView.isPlaying()){
					return;
				}
				long duration = videoView.getDuration();

				// The seek bar range is the duration, so progress and seekTo both use the player's
				// position units.
				seekBar.setMax((int) duration);

				long currentPosition = videoView.getCurrentPosition();

				seekBar.setProgress((int) currentPosition);

				currentTimeView.setText(utils.stringForTime((int) currentPosition));

				totalTimeView.setText(utils.stringForTime((int) duration));

				// Pending copies are removed before the next one is queued, so only one refresh is
				// scheduled per second even if several senders start the loop.
				if (videoView.isPlaying()) {

					handler.removeMessages(MSG_PROGRESS);

					handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
				} else {

					handler.removeMessages(MSG_PROGRESS);
				}

				break;

			}
			case MSG_HIDE_CONTROLS: {

				hideControls();

				break;
			}

			// Clears queued duplicates, then loads the item whose index is in arg1.
			case MSG_LOAD_VIDEO: {
				this.removeMessages(MSG_LOAD_VIDEO);
				int initIndex = message.arg1;
				loadVideoAt(initIndex);
				break;
			}
			case MSG_FAVORITE_UPDATE: {

				// The list item's favorite field is updated even when the user has moved on, but
				// the icon changes only if arg1 is still currentIndex.
				if (isFavorited) {
					if (message.arg1 == currentIndex)
						favoriteButton.setImageResource(R.mipmap.collection_check);
					videoList.get(message.arg1).setfavorite("1");
				} else {
					if (message.arg1 == currentIndex)
						favoriteButton.setImageResource(R.mipmap.collection_uncheck);
					videoList.get(message.arg1).setfavorite("0");
				}
				break;

			}
			default:
				break;
			}

		}
	};
}
