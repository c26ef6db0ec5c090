/*
 * Shows a full-screen player for one song from a list of Hotdata2 items passed in the intent
 * extras, and drives playback through the MusicPlayService held by MyApplication. A main-thread
 * Handler polls the service every 100 ms to refresh the seek bar, time labels and title, while
 * user drags on the seek bar seek the service. onClick dispatches each control by view id:
 * play/pause, next/previous, play-mode cycling, playlist popup, share, download, favorite and
 * switching to the video PlayActivity. Favorite requests and cover downloads run on worker threads
 * and come back to the UI through musicMsgHandler or View.post. The field index is the shared
 * cursor into list that share, favorite, download and video use, so every song change updates it.
 */
package com.android.ruitong.musicplayer;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.android.ruitong.MyApplication;
import com.android.ruitong.R;
import com.android.ruitong.ToastUtile;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.play.PlayActivity;
import com.android.ruitong.popup.FinishProjectPopupWindows;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.GaussianBlurUtil;
import com.android.ruitong.utils.MusicPlayView;
import com.android.ruitong.utils.Utils;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人音乐播放器
 * 
 */
public class MusicPlayerActivity extends BaseActivity implements
		View.OnClickListener {

	private ServiceConnection sc;
	private ViewGroup.LayoutParams discLP;
	private ViewGroup.LayoutParams discbgLP;
	private ViewGroup.LayoutParams avatarLP;
	private LinearLayout pp_wind;
	private SeekBar seekbar;
	private TextView tv_starttime;
	private TextView tv_stoptime;
	private Intent in;

	private ImageView iv_play;
	private static final int DEFAULT_REQUEST_CODE = 1;
	private BluzManagerData.MusicEntry mCurMusicEntry;
	private ImageView disc;
	private ImageView discbg;
	private ImageView avatar;
	private ImageView iv_icon;
	private TextView watchVideo;
	private IBluzDevice mCurDevice = null;
	private ImageView iv_myshoucang;
	private boolean isShouCang = true; // True 收藏
	private BluzManager mBluzManager = null; // 当前操作音乐#蓝牙管理对象
	private BluzManager mBluzManagerBackup = null; // 备份#当前操作音乐#蓝牙管理对象
	private MusicPlayService mService;

	private int currentSelectItemPosition = -1; // 当前选中
	private boolean isTeenageMusic = false;

	private boolean docthreeRange = false;
	private boolean docfourRange = false;
	private boolean docfiveRange = false;
	private boolean docsixRange = false;
	private boolean docsevenRange = false;
	private boolean doceightRange = false;
	private boolean docEng = true;
	private List<int[]> rangeList = new ArrayList<int[]>();
	private TextView title;
	private int orderTOrder = 0;
	private ImageView iv_shangyiqu;
	private ImageView iv_xiayiqu;
	private MusicPlayView msicview;
	private ImageView iv_blak;
	private ImageView iv_list;
	private ImageView iv_yinliang;
	private ImageView play_danquxunhuan;
	private ImageView play_download;
	List<Hotdata2> list = new ArrayList<Hotdata2>();
	int index = 0;

	private String JieMu_type = "LB";

	private boolean enabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_player);
		MyApplication.init(getApplicationContext());
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a bundle holding "mData" and "index".
		Bundle bundle = getIntent().getExtras();
		bundle.getString("VDurl");
		// list and index must be set before initViews, which reads list.get(index) for the
		// favorite icon and cover art.
		list = (List<Hotdata2>) bundle.getSerializable("mData");
		index = bundle.getInt("index");
		MyApplication.init(getApplicationContext());
		// The service is taken from the application object rather than bound here; every playback
		// call in this class goes through this instance.
		mService = MyApplication.getmService();
		// initViews must run first because addListeners and handler() use iv_play, seekbar and
		// msicview, which it assigns.
		initViews();
		addListeners();
		handler();
	}

	/**
	 * 按当前播放状态刷新播放按钮
	 */
	private void handler() {

		// Syncs the play button icon and the MusicPlayView animation with the service state, and
		// mirrors it into the global Constant.ISMYAMIN flag; any exception is printed and the
		// layout's default icon stays.
		try {
			if (mService.isPlay()) {
				msicview.play();
				iv_play.setImageResource(R.drawable.zanding);
				Constant.ISMYAMIN = true;
			} else {
				msicview.pause();
				Constant.ISMYAMIN = false;
				iv_play.setImageResource(R.drawable.bofang);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting a seek bar listener here replaces the identical one set in initViews, since a
	 * SeekBar holds only one listener.
	 */
	private void addListeners() {
		iv_play.setOnClickListener(this);
		play_download.setOnClickListener(this);
		// 拖动进度条
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekbar) {

			}

			public void onStartTrackingTouch(SeekBar seekbar) {

			}

			public void onProgressChanged(SeekBar seekbar, int i,
					boolean flag) {
				// flag is true only for user drags, so the progressUpdater's own setProgress calls
				// do not feed back into movePlay.
				if (!flag) {
					return;
				} else {
					mService.movePlay(i);
				}
			}
		});

	}

	/**
	 * Builds and shows the share dialog for the song at index; title, text, image and the three
	 * links all come from that item, with its id embedded in each link.
	 */
	private void init() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(list.get(index).gettitle());
		oks.setTitleUrl("http://share.example/index.php/Home/App/share?id="+list.get(index).getid());
		oks.setText("示例品牌以朗朗上口的经典儿歌曲目为载体，配上生动活泼的动画效果，研发出独具亲子互动特色儿歌。让孩子喜欢听、愿意唱、敢于跳，培养孩子的视听、审美、运动等能力。");
		oks.setImageUrl(list.get(index).getIcon());
		oks.setUrl("http://share.example/index.php/Home/App/share?id="+list.get(index).getid());

		oks.setComment("");
		oks.setSite(getString(R.string.app_name));

		oks.setSiteUrl("http://share.example/index.php/Home/App/share?id="+list.get(index).getid());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Sizes the cover and disc images as fractions of the screen: on 1080x1920 the avatar is
	 * 552x552 (0.512*1080 and 0.288*1920, truncated), the disc 817 px and its backing 843 px
	 * square.
	 */
	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;// 宽度
		int h_screen = dm.heightPixels;// 高度
		msicview = (MusicPlayView) findViewById(R.id.layout_media_play_view);
		pp_wind = (LinearLayout) findViewById(R.id.pp_wind);
		disc = (ImageView) findViewById(R.id.disc);
		discbg = (ImageView) findViewById(R.id.discbg);
		avatar = (ImageView) findViewById(R.id.avatar);
		play_download = (ImageView) findViewById(R.id.play_download);
		title = (TextView) findViewById(R.id.tv_name);
		watchVideo = (TextView) findViewById(R.id.tv_qukankan);
		watchVideo.setOnClickListener(this);
		iv_shangyiqu = (ImageView) findViewById(R.id.iv_shangyiqu);
		iv_shangyiqu.setOnClickListener(this);
		iv_xiayiqu = (ImageView) findViewById(R.id.iv_xiayiqu);
		iv_myshoucang = (ImageView) findViewById(R.id.iv_myshoucang);
		iv_blak = (ImageView) findViewById(R.id.iv_blak);
		iv_blak.setOnClickListener(this);
		iv_myshoucang.setOnClickListener(this);
		// A favorite value of "1" shows the checked icon; any other value, or an exception such as
		// a null field, leaves the layout's default.
		try {
			if (list.get(index).getfavorite().equals("1")) {
				iv_myshoucang.setImageResource(R.mipmap.collection_check);
			}
		} catch (Exception e) {
		}

		iv_xiayiqu.setOnClickListener(this);
		iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		iv_list = (ImageView) findViewById(R.id.iv_list);
		iv_list.setOnClickListener(this);
		iv_yinliang = (ImageView) findViewById(R.id.iv_yinliang);
		play_danquxunhuan = (ImageView) findViewById(R.id.play_danquxunhuan);
		play_danquxunhuan.setOnClickListener(this);
		iv_yinliang.setOnClickListener(this);
		// A blurred local drawable is shown at once as the background; loadBlurBackground later
		// replaces it with the blurred cover art.
		Bitmap bmp=GaussianBlurUtil.drawableToBitmap(getResources().getDrawable(R.drawable.c));
	    Bitmap returnBmp = GaussianBlurUtil.doBlur(bmp, 80, true);
	    BitmapDrawable bd=new BitmapDrawable(returnBmp);
	    pp_wind.setBackgroundDrawable(bd);
		avatarLP = avatar.getLayoutParams();
		avatarLP.height = (int) (0.512 * w_screen);
		avatarLP.width = (int) (0.288 * h_screen);
		avatar.setLayoutParams(avatarLP);
		
		ImageLoader.getInstance().displayImage(list.get(index).icon, avatar,
				imageOptions);
		loadBlurBackground(list.get(index).icon);
		discLP = disc.getLayoutParams();
		discLP.height = (int) (0.757 * w_screen);
		discLP.width = (int) (0.757 * w_screen);
		disc.setLayoutParams(discLP);
		discbgLP = discbg.getLayoutParams();
		discbgLP.height = (int) (0.781 * w_screen);
		discbgLP.width = (int) (0.781 * w_screen);
		discbg.setLayoutParams(discbgLP);

		seekbar = (SeekBar) findViewById(R.id.seekbar_video);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekbar) {

			}

			public void onStartTrackingTouch(SeekBar seekbar) {

			}

			public void onProgressChanged(SeekBar seekbar, int i,
					boolean flag) {
				if (!flag) {
					return;
				} else {
					mService.movePlay(i);
				}
			}
		});

		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_stoptime = (TextView) findViewById(R.id.tv_stoptime);

		iv_play = (ImageView) findViewById(R.id.iv_play);

		// Starts the polling loop on the main thread; this is the only place it is started.
		handler.post(progressUpdater);
	}

	/**
	 * Created during construction on the main thread, so it posts to the main looper and exists
	 * before onCreate runs.
	 */
	Handler handler = new Handler();
	/**
	 * Reposts itself every 100 ms; the repost sits inside the try, so one exception (for example a
	 * null service) ends the loop for this activity.
	 */
	Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			try {
				seekbar.setMax(mService.getDuration());
				// 刷新进程条的进度
				seekbar.setProgress(mService.getCurrent());
				title.setText(mService.getSongName());
				tv_starttime.setText(formatTime(mService.getCurrent()));
				tv_stoptime.setText(formatTime(mService.getDuration()));
				handler.postDelayed(progressUpdater, 100);
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Blocking network read, so it must run off the main thread; returns null when the stream
	 * fails to open or cannot be decoded.
	 */
	private Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = new URL(urlString).openStream();
			drawable = Drawable.createFromStream(is, "image.jpg");
		} catch (IOException e) {
			Log.d("test", e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		if (drawable == null) {
			Log.d("test", "null drawable");
		} else {
			Log.d("test", "not null drawable");
		}

		return drawable;
	}

	/**
	 * Downloads the cover on a new thread, then posts the blur (radius 80) to pp_wind so it runs
	 * on the UI thread; failures are swallowed and keep the previous background.
	 */
	private void loadBlurBackground(final String path) {
		new Thread(new Runnable() {
			public void run() {
				final Drawable drawable = fetchDrawable(path);
				// Calls are not cancelled, so when several run at once the background shows
				// whichever download finishes last.
				pp_wind.post(new Runnable() {
					@Override
					public void run() {
						try {
							Bitmap bmp = GaussianBlurUtil.drawableToBitmap(drawable);
						    Bitmap returnBmp = GaussianBlurUtil.doBlur(bmp, 80,
									true);
							BitmapDrawable bd = new BitmapDrawable(returnBmp);
							pp_wind.setBackgroundDrawable(bd);
						} catch (Exception e) {
						}

					}
				});

			}
		}).start();
	}

	/**
	 * Converts milliseconds to mm:ss: 125000 gives 125 s, 2 min 5 s, so "02:05"; minutes are not
	 * capped, so 3725000 gives "62:05".
	 */
	public String formatTime(int time) {
		int totalSec = time / 1000;
		int min = totalSec / 60;
		int sec = totalSec % 60;
		String result = (min < 10 ? "0" : "") + min + ":";
		return (sec < 10 ? result + "0" : result) + sec;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qukankan:
		
			 // Clears the global playing flag before leaving for the video player.
			 Constant.ISMYAMIN=false;
			 String uuid = "YOUR_UUID";
			 // Takes the first entry of the item's video list, so this needs a non-empty list.
			 String vuid = ((video)list.get(index).getVideo().get(0)).getvideo_unique();
			 String img=list.get(index).getIcon();
			 String url=list.get(index).getaudio();
			 String name=list.get(index).gettitle();
			 // Records the song in the local database before opening the video screen.
			 DBActivityUtils hotUtils = new DBActivityUtils(this);
			 hotUtils.testCreateDB(null);
			 hotUtils.testInsert(null, uuid, vuid, name,img,url);
			 // startPlayActivity also finishes this activity.
			 startPlayActivity(uuid, vuid, index); 

			break;
		case R.id.iv_blak:
			finish();
			break;
		case R.id.iv_myshoucang:

			// 判断用户是否登录，未登录则提示登录。
			if (Constant.ISLOGIN) {
				// Sent on a worker thread; the icon changes only when musicMsgHandler gets code 9.
				requestNetwork(index);
			} else {
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.iv_play:
			// The icon is chosen from isPlay() read after pausePlay(), so the UI follows whatever
			// state the service reports.
			mService.pausePlay();
			if (mService.isPlay()) {
				msicview.play();
				Constant.ISMYAMIN = true;
				iv_play.setImageResource(R.drawable.zanding);
			} else {
				Constant.ISMYAMIN = false;
				msicview.pause();
				iv_play.setImageResource(R.drawable.bofang);
			}
			break;

		case R.id.iv_xiayiqu:
			mService.nextMusic();
			// index is re-read from the service so share, favorite and download act on the new
			// song; the service index is used directly into list, so both must share the same
			// order.
			index=mService.getIndex();
			ImageLoader.getInstance().displayImage(
					list.get(mService.getIndex()).icon, avatar, imageOptions);
			loadBlurBackground(list.get(mService.getIndex()).icon);
			// Shows the playing state without asking the service.
			msicview.play();

			Constant.ISMYAMIN = true;
			iv_play.setImageResource(R.drawable.zanding);
			break;
		case R.id.iv_shangyiqu:
			mService.frontMusic();
			index=mService.getIndex();
			ImageLoader.getInstance().displayImage(
					list.get(mService.getIndex()).icon, avatar, imageOptions);
			loadBlurBackground(list.get(mService.getIndex()).icon);
			msicview.play();

			Constant.ISMYAMIN = true;
			iv_play.setImageResource(R.drawable.zanding);
			break;
		case R.id.iv_fenxiang:
			init();
			break;
		case R.id.iv_list:
			// A new popup is built on each tap over the activity's list; row taps go to
			// popupListener.
			playlistPopup = new FinishProjectPopupWindows(MusicPlayerActivity.this,
					popupClickListener, popupListener, list);

			playlistPopup.showAtLocation(MusicPlayerActivity.this.pp_wind,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.play_danquxunhuan:
			// The mode string cycles through three states, passing mode 2, then 3, then 1 to the
			// service and updating the icon and toast to match.
			if (JieMu_type.equals("LB")) {
				play_danquxunhuan
						.setImageResource(R.drawable.danquxunhuan);
				mService.setMod(2);
				ToastUtile.showText(MusicPlayerActivity.this, "单曲循环");
				JieMu_type = "DQ";
			} else if (JieMu_type.equals("DQ")) {
				play_danquxunhuan.setImageResource(R.drawable.sijibofang);
				mService.setMod(3);
				ToastUtile.showText(MusicPlayerActivity.this, "随机播放");
				JieMu_type = "SJ";
			} else if (JieMu_type.equals("SJ")) {
				play_danquxunhuan
						.setImageResource(R.drawable.liebiaoxunhuan);
				mService.setMod(1);
				ToastUtile.showText(MusicPlayerActivity.this, "列表循环");
				JieMu_type = "LB";
			}
			break;
		
		case R.id.play_download:
			
			// Without a connection the tap does nothing.
			if (Utils.isInternetAvailable(this)) {
				
				String mp3Path = Constant.FILE_MP3_PATH+File.separator+list.get(index).gettitle()+".mp3";
				// The file name comes from the song title, so a title such as "../x" resolves
				// outside FILE_MP3_PATH and the download is skipped.
				if (isDirectChild(new File(Constant.FILE_MP3_PATH+File.separator), new File(mp3Path))) {
					Utils.downloadFile(list.get(index).getaudio(),mp3Path,musicMsgHandler);
				}
			} 

			break;
		default:
			break;
		}
	}
	
	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first; an IOException counts
	 * as not a child.
	 */
	private static boolean isDirectChild(File dir, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The bundle is nested under the "data" extra; index and the whole list go with it so
	 * PlayActivity can move through the same songs.
	 */
	private void startPlayActivity(String uuid, String vuid, int index) {
		 Intent intent = new Intent(this, PlayActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putInt("playMode", 10000);
		 bundle.putString("uuid", uuid);
		 bundle.putString("vuid",vuid);
		 bundle.putString("pu", "YOUR_PU_KEY");
		 bundle.putBoolean("pano", false);
		 bundle.putBoolean("hasSkin", false);
		 bundle.putInt("index", index);
	     bundle.putSerializable("mData",(Serializable) list);
		 intent.putExtra("data", bundle);
		 startActivity(intent);
		 finish();
		 }
	private ImageView iv_fenxiang;
	private FinishProjectPopupWindows playlistPopup;
	/**
	 * Code 9 comes from requestNetwork; codes 3, 99 and 100 are not sent in this class, and this
	 * handler is the one passed to Utils.downloadFile.
	 */
	Handler musicMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					Bitmap bmp=GaussianBlurUtil.drawableToBitmap(getResources().getDrawable(R.drawable.c));
				    Bitmap returnBmp = GaussianBlurUtil.doBlur(bmp, 80, true);
				    BitmapDrawable bd=new BitmapDrawable(returnBmp);
				    pp_wind.setBackgroundDrawable(bd);
				} catch (Exception e) {}
				 break;

			// Runs on the main thread after requestNetwork sets isShouCang; updating the item's
			// favorite to "1" or "0" keeps the list that is passed on in step with the icon.
			case 9:
				if(isShouCang){
					iv_myshoucang.setImageResource(R.mipmap.collection_check);
					list.get(index).setfavorite("1");
				}else{
					iv_myshoucang.setImageResource(R.mipmap.collection_uncheck);
					list.get(index).setfavorite("0");

				}
	
				break;
			case 99:
				String text = (String) msg.obj;
				ShowTimeOutLoading(text, 20, false, false);

				break;
			case 100:
				DismisLoading();
				ToastUtils.show(MusicPlayerActivity.this,"音乐下载成功");
				break;
			}
		}
	};
	
	/**
	 * Field initializers run before onCreate, so these options exist when initViews first loads
	 * the cover; RGB_565 uses 2 bytes per pixel.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
	.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build(); 
	
	/**
	 * 服务器请求
	 */
	public void requestNetwork(final int position) {
		new Thread() {
			public void run() {
				try {
					ServerFeedBack favoritePut = ServerHelper.getInstance()
							.favoriteEntry(list.get(position).getid());
					if (favoritePut.getStatus() == 1) {
						isShouCang = favoritePut.getMsg().toString().equals("收藏成功") ? true : false;
						musicMsgHandler.sendEmptyMessage(9);
					}

				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the polling loop so it does not run after the activity is destroyed.
		handler.removeCallbacks(progressUpdater);
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
	/**
	 * Handles only the popup's cancel control.
	 */
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popupwindow_cancelrl:
				playlistPopup.dismiss();
				break;

			}
		}
	};// popupWindw 内部监听

	/**
	 * Points the service at the tapped row, starts its audio and moves index, the cover and the
	 * background to it; the play icon follows isPlay() afterwards.
	 */
	private AdapterView.OnItemClickListener popupListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			title.setText(list.get(position).gettitle());
			mService.setCurrentListItme(position);
			mService.playMusic(list.get(position).getaudio());
			index=position;
			ImageLoader.getInstance().displayImage(
					list.get(position).icon, avatar, imageOptions);
			loadBlurBackground(list.get(position).icon);
			if (mService.isPlay()) {
				msicview.play();
				Constant.ISMYAMIN = true;
				iv_play.setImageResource(R.drawable.zanding);
			} else {
				Constant.ISMYAMIN = false;
				msicview.pause();
				iv_play.setImageResource(R.drawable.bofang);
			}
		}
	};// popupWindws 点击item监听
}
