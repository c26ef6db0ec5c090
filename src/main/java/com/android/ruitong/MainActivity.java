/*
 * Hosts the app's four bottom tabs as fragments, swaps between them with hide/show transactions,
 * and starts phone or Bluetooth playback from the floating play icon. Network work (login upload,
 * version check, random playlist) runs on plain background threads that write results into fields
 * and then post a numbered message to messageHandler, which does all UI work on the main thread.
 * Message 6 compares versions, 7 decides between the device player and the online player, 0 starts
 * a fetched playlist, 8 re-runs the version check after login, and 10 reports a load failure.
 * onCreate must run initViews before initDefaultFragment, because the latter recolours the tab
 * views that initViews looks up.
 */
package com.android.ruitong;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.factory.IBluzDevice;
import com.android.ruitong.fragment.main.FragmentA;
import com.android.ruitong.fragment.main.FragmentBB;
import com.android.ruitong.fragment.main.FragmentCC;
import com.android.ruitong.fragment.main.FragmentD;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.VersionBean;
import com.android.ruitong.musicplayer.MusicPlayerActivity;
import com.android.ruitong.musicplayers.MusicPlayService;
import com.android.ruitong.play.MusicPlayActivity;
import com.android.ruitong.utils.BluzUtils;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.utils.CustomDialog;
import com.dalbedor.base.BaseFragment;
import com.dalbedor.utils.DialogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout knowLayout;
	private RelativeLayout wantKnowLayout;
	private RelativeLayout meLayout;
	private RelativeLayout spareLayout;
	private RelativeLayout meForLayout;

	/**
	 * Tab fragments are created lazily on first selection and then kept, so switching tabs only
	 * hides and shows them instead of rebuilding them.
	 */
	private BaseFragment knowFragment;
	private BaseFragment wantKnowFragment;
	private BaseFragment meFragment;
	private BaseFragment meForFragment;
	// 当前Fragment
	private BaseFragment currentFragment;

	private ImageView knowIcon;
	private ImageView wantKnowIcon;
	private ImageView meIcon;
	private TextView knowText;
	private TextView wantKnowText;
	private TextView meText;
	private ImageView meForIcon;
	private TextView meForText;
	// 获取个人头像
	private RoundedImageView avatarImage;
	public static boolean isCheckUpdate = false;// 为true时，已是最新版本也弹出提示
	/**
	 * Taken from MyApplication and fetched again wherever it is used while still null, because the
	 * service may not be available yet when onCreate runs.
	 */
	private MusicPlayService musicService;
	/**
	 * Stays null until the play icon has started its animation once, which is why onRestart wraps
	 * stop() in a try.
	 */
	private AnimationDrawable playAnimation;
	private ImageView playIcon;
	/**
	 * Shown for the first and third tabs and hidden for the second and fourth.
	 */
	private LinearLayout tabBar;

	/**
	 * Replaced by a new dialog on each play-icon tap and dismissed later from either onClick or
	 * messageHandler, depending on which path finishes the load.
	 */
	CustomDialog loadingDialog;

	Window activityWindow;
	// 记录上次点击退出按钮时间的变量
	private long lastBackPressTime;

	// 服务器返回的最新版本
	String latestVersion = "2.3";

	float floatOne = 0;
	float floatTwo = 0;
	float floatThree = 0;
	float floatFour = 0;

	/**
	 * Filled by the version thread; only the android field of the first entry is used.
	 */
	List<VersionBean> versionBeans = new ArrayList<VersionBean>();
	/**
	 * Set in connectBluzDevice and read 200 ms later by message 7 to get the connected device's
	 * name.
	 */
	private IBluzDevice bluzDevice = null;
	/**
	 * Written by the random-playlist thread before it posts message 0, so the handler sees the new
	 * list when it runs.
	 */
	List<Hotdata2> hotDataList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state means the fragment manager restores no earlier
		// fragments, so initDefaultFragment always adds a fresh first tab.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		MyApplication.init(getApplicationContext());
		initViews();
		initDefaultFragment();
		// Reset so the automatic check at startup stays silent when the app is already up to date;
		// being public and static, other screens can set it to true for a manual check.
		isCheckUpdate = false;
		musicService = MyApplication.getmService();
		// 获取服务器新版本
		checkVersion();
	}

	// 如果已登录，则上传登录信息
	private void loginIfRemembered() {
		// The "idLog" flag in CacheUtils marks a remembered login; when it is set, the stored
		// login payload is uploaded again in the background.
		if (CacheUtils.getBoolean(getApplicationContext(), "idLog")) {
			loginToServer();
		}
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

	private void showLoadingDialog() {
		// A new dialog is made on every call, and the field keeps only the latest one.
		loadingDialog = new CustomDialog(this, "正在加载...");
		loadingDialog.show();
	}

	@Override
	protected void onRestart() {
		// When the user is logged in, only the cached name is read; otherwise the avatar falls
		// back to the default icon, in a try because avatarImage may not have been set.
		if (CacheUtils.getBoolean(getApplicationContext(), "idLog")) {
			try {
				Log.e("FGDFHFGHF", "//****************************");
				String nameInfoString = CacheUtils.getString(getApplicationContext(), "mynames");
				nameInfoString.toString().trim().equals("");
			} catch (Exception e) {
			}

		} else {
			// 否则没登录
			try {
				avatarImage.setImageResource(R.drawable.icon_user_default);
			} catch (Exception e) {
			}
		}
		if (musicService == null) {
			musicService = MyApplication.getmService();
		}
		// 根据播放状态切换播放图标
		if (musicService.isPlay()) {
			// The background is set again before the cast, so getBackground() returns the
			// animation drawable and the icon matches the service's current state after the
			// activity returns.
			playIcon.setBackgroundResource(R.drawable.yyystart_animation);
			playAnimation = (AnimationDrawable) playIcon.getBackground();
			playAnimation.start();
		} else {
			try {
				playAnimation.stop();
				playIcon.setBackgroundResource(R.drawable.zantingzhuangtai);
			} catch (Exception e) {

			}
		}

		super.onRestart();
	}

	// 上传登录信息
	private void loginToServer() {
		// Runs off the main thread because ServerHelper does network I/O; any failure, including a
		// missing cached payload, is swallowed and the app just stays logged out.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String login = CacheUtils.getString(getApplicationContext(), "serverlogin");
					ServerFeedBack serverLoginFb = ServerHelper.getInstance().serverloginEntry(login);
					Log.e("GFDGHFDGJHFG", "====" + serverLoginFb.NetWorkData);
					// Status 1 is the only success case; it marks the global login flag and posts
					// message 8 so checkVersion is started again from the main thread.
					if (serverLoginFb.getStatus() == 1) {
						Constant.ISLOGIN = true;
						isCheckUpdate = false;
						// 获取新版本
						messageHandler.sendEmptyMessage(8);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	// 版本检测
	protected void checkVersion() {
		// Any exception, including an empty version list where get(0) throws, is swallowed, so
		// latestVersion keeps its default and no message is posted.
		new Thread(new Runnable() {
			public void run() {
				try {
					ServerFeedBack verrsionFb = ServerHelper.getInstance().versionEntry();
					if (verrsionFb.getStatus() == 1) {
						// 获取完整数据
						versionBeans = FeedBackAnalyzeHelper.getInstance().getVersionBean(verrsionFb);
						// Only the first version entry matters; its android field becomes
						// latestVersion before message 6 compares it with the installed version.
						Log.e("getVersionBean", versionBeans.get(0).getandroid());
						latestVersion = versionBeans.get(0).getandroid();
						// 第六步 判断版本号
						messageHandler.sendEmptyMessage(6);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 强制获状态栏透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR-ing sets the translucent-status bit and AND-ing with its complement clears it,
		// leaving all other window flags as they were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initViews() {

		knowLayout = (RelativeLayout) findViewById(R.id.rl_know);
		wantKnowLayout = (RelativeLayout) findViewById(R.id.rl_want_know);
		meLayout = (RelativeLayout) findViewById(R.id.rl_me);
		meForLayout = (RelativeLayout) findViewById(R.id.rl_mefor);

		knowLayout.setOnClickListener(this);
		wantKnowLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		meForLayout.setOnClickListener(this);

		knowIcon = (ImageView) findViewById(R.id.iv_know);
		wantKnowIcon = (ImageView) findViewById(R.id.iv_i_want_know);
		meIcon = (ImageView) findViewById(R.id.iv_me);
		knowText = (TextView) findViewById(R.id.tv_know);
		wantKnowText = (TextView) findViewById(R.id.tv_i_want_know);
		meText = (TextView) findViewById(R.id.tv_me);
		meForIcon = (ImageView) findViewById(R.id.iv_mefor);
		meForText = (TextView) findViewById(R.id.tv_mefor);
		playIcon = (ImageView) findViewById(R.id.tv_yin);
		tabBar = (LinearLayout) findViewById(R.id.dddgdfg);
		// Checked last so the background login can start as soon as the views exist.
		playIcon.setOnClickListener(this);
		// 查看是否已经登录过了
		loginIfRemembered();

	}

	/**
	 * 初始化设置默认的fragment
	 */

	private void initDefaultFragment() {
		if (knowFragment == null) {
			knowFragment = new FragmentA();
		}
		// The guard keeps the first tab from being added twice; it also makes currentFragment
		// non-null, which switchFragment needs before its first hide.
		if (!knowFragment.isAdded()) {
			FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
			beginTransaction.add(R.id.content_layout, knowFragment)
			.commit();
			currentFragment = knowFragment;
			knowIcon.setImageResource(R.drawable.btn_know_pre);
			knowText.setTextColor(getResources().getColor(R.color.bottomtab_press));
			wantKnowIcon.setImageResource(R.drawable.btn_wantknow_nor);
			wantKnowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
			meIcon.setImageResource(R.drawable.btn_my_nor);
			meText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
			meForIcon.setImageResource(R.drawable.gengduonor);
			meForText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		}

	}

	// 连接蓝牙，稍后检查所连接的设备
	private void connectBluzDevice() {
		// The Bluetooth connector comes from MyApplication and is passed to BluzUtils; message 7
		// is delayed by 200 ms so the connection has time to report its device.
		bluzDevice = MyApplication.getBluzConnector(getApplicationContext());
		BluzUtils.getInstance(this, bluzDevice);
		messageHandler.sendEmptyMessageDelayed(7, 200);
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets the tab bar's visibility first and then swaps the fragment and
		// recolours the icons.
		switch (v.getId()) {
			case R.id.rl_know:
				tabBar.setVisibility(View.VISIBLE);
				showKnowTab();
				break;
			case R.id.rl_want_know:
				tabBar.setVisibility(View.GONE);
				clickTab2Layout(-1);
				break;
			case R.id.rl_me:
				tabBar.setVisibility(View.VISIBLE);
				showMeTab();
				break;
			case R.id.rl_mefor:
				tabBar.setVisibility(View.GONE);
				showMeForTab();
				break;

			case R.id.tv_yin:
				// With no Bluetooth adapter, or with Bluetooth switched off, playback stays on the
				// phone; otherwise the connected device is checked first.
				BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
				if (btAdapter == null || !btAdapter.isEnabled()) {
					showLoadingDialog();
					// A non-empty shared playlist is reopened in the player with its first track's
					// URL, the service's current index and the whole list; an empty one makes the
					// app fetch a random list, which later arrives as message 0 or 10.
					if (Constant.playData.size() > 0) {
						loadingDialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(this, MusicPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("VDurl", Constant.playData.get(0).getaudio());
						bundle.putInt("index", MyApplication.getmService().getIndex());
						bundle.putSerializable("mData", (Serializable) Constant.playData);
						intent.putExtras(bundle);
						startActivity(intent);

					} else {
						loadRandomPlaylist();
					}
				} else {
					// The loading dialog stays up until message 7 picks a player.
					showLoadingDialog();
					connectBluzDevice();
				}

			default:
				break;
		}
	}

	/**
	 * Formats the current time in the default time zone as year-month-day, which gives one string
	 * per calendar day and is used to limit the update prompt to once a day.
	 */
	private String getCurrentDate() {
		long lTime = System.currentTimeMillis();
		Date date = new Date(lTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	// 获取随机播放的歌曲
	private void loadRandomPlaylist() {
		// Success posts message 0 with hotDataList filled; a non-1 status or any exception posts
		// message 10, so the loading dialog is closed in both cases.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerFeedBack horizontalFb = ServerHelper.getInstance().randomlistEntry();
					if (horizontalFb.getStatus() == 1) {
						hotDataList = FeedBackAnalyzeHelper.getInstance().getMedialistBean(horizontalFb);
						messageHandler.sendEmptyMessage(0);
					} else {
						messageHandler.sendEmptyMessage(10);
					}
				} catch (Exception e) {
					messageHandler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	/**
	 * Shows a non-cancellable update prompt; the positive button only closes it, while the
	 * negative button opens the download page in a browser.
	 */
	public void makesureToDelete() {
		// 弹出提示框
		AlertDialog mDialog = DialogUtils.builderSimpleDialog(this, "系统提醒", "熊孩子儿歌有新更新啦",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							dialog.dismiss();
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							Uri uri = Uri.parse("http://app.example/download.php");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				}, new String[] { "以后再说", "现在更新" });
		// Neither the back key nor a touch outside closes the dialog, so the user has to choose
		// one of the two buttons.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Each tab method first makes sure its fragment exists, then switches to it and marks only its
	 * own icon and text as pressed.
	 */
	private void showKnowTab() {
		if (knowFragment == null) {
			knowFragment = new FragmentA();
		}
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		switchFragment(beginTransaction, knowFragment);
		knowIcon.setImageResource(R.drawable.btn_know_pre);
		knowText.setTextColor(getResources().getColor(R.color.bottomtab_press));
		wantKnowIcon.setImageResource(R.drawable.btn_wantknow_nor);
		wantKnowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meIcon.setImageResource(R.drawable.btn_my_nor);
		meText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meForIcon.setImageResource(R.drawable.gengduonor);
		meForText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
	}

	/**
	 * openPosition -1 means no specific page: a new fragment opens at page 0, while an existing
	 * one gets -1 passed on to resetInstance unchanged.
	 */
	public void clickTab2Layout(int openPosition) {
		if (wantKnowFragment == null) {
			if (openPosition == -1) {
				wantKnowFragment = FragmentBB.newInstance(0);
			} else {
				wantKnowFragment = FragmentBB.newInstance(openPosition);
			}

		} else {
			if (openPosition == -1) {
				FragmentBB.resetInstance(-1);
			} else {
				FragmentBB.resetInstance(openPosition);
			}
		}

		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		switchFragment(beginTransaction, wantKnowFragment);
		knowIcon.setImageResource(R.drawable.btn_know_nor);
		knowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		wantKnowIcon.setImageResource(R.drawable.btn_wantknow_pre);
		wantKnowText.setTextColor(getResources().getColor(R.color.bottomtab_press));
		meIcon.setImageResource(R.drawable.btn_my_nor);
		meText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meForIcon.setImageResource(R.drawable.gengduonor);
		meForText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
	}

	private void showMeTab() {
		if (meFragment == null) {
			meFragment = FragmentCC.newInstance(0);
		}

		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		switchFragment(beginTransaction, meFragment);
		knowIcon.setImageResource(R.drawable.btn_know_nor);
		knowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		wantKnowIcon.setImageResource(R.drawable.btn_wantknow_nor);
		wantKnowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meIcon.setImageResource(R.drawable.btn_my_pre);
		meText.setTextColor(getResources().getColor(R.color.bottomtab_press));
		meForIcon.setImageResource(R.drawable.gengduonor);
		meForText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
	}

	private void showMeForTab() {
		if (meForFragment == null) {
			meForFragment = new FragmentD();
		}

		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		switchFragment(beginTransaction, meForFragment);
		knowIcon.setImageResource(R.drawable.btn_know_nor);
		knowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		wantKnowIcon.setImageResource(R.drawable.btn_wantknow_nor);
		wantKnowText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meIcon.setImageResource(R.drawable.btn_my_nor);
		meText.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		meForIcon.setImageResource(R.drawable.gengduoper);
		meForText.setTextColor(getResources().getColor(R.color.bottomtab_press));
	}

	/**
	 * Does nothing when the target is already shown; otherwise it hides the current fragment and
	 * adds the target the first time or shows it after that, all in one committed transaction, and
	 * then records it as current.
	 */
	private void switchFragment(FragmentTransaction fragmentTransaction, BaseFragment fragment) {

		if (currentFragment != fragment) {
			if (!fragment.isAdded()) {
				fragmentTransaction.hide(currentFragment).add(R.id.content_layout, fragment)
				.commit();
			} else {
				fragmentTransaction.hide(currentFragment).show(fragment)
				.commit();
			}
			currentFragment = fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms finishes the activity; for example, a press 1500
			// ms after the toast exits, while one 2500 ms later shows the toast again and resets
			// the timer.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is always consumed here, so the default back handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Falls back to the default avatar for empty or failed image loads, caches in memory and on
	 * disk, and decodes as RGB_565 with 2 bytes per pixel to save memory.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_user_default).showImageOnFail(R.drawable.icon_user_default)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Created on the main thread with the default constructor, so every message is handled on the
	 * main looper and can touch views safely.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The fetched list becomes the shared playlist, the service is reset to item 0
					// and starts its first track, and the player opens with index 0.
					if (hotDataList.size() > 0) {
						loadingDialog.dismiss();
						Constant.playData = hotDataList;
						Intent intent2 = new Intent();
						if (musicService == null) {
							musicService = MyApplication.getmService();
						}
						musicService.setCurrentListItme(0);
						musicService.setSongs(hotDataList);
						musicService.playMusic(hotDataList.get(0).getaudio());
						intent2.setClass(MainActivity.this, MusicPlayerActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("VDurl", hotDataList.get(0).getaudio());
						bundle2.putInt("index", 0);
						bundle2.putSerializable("mData", (Serializable) hotDataList);
						intent2.putExtras(bundle2);
						startActivity(intent2);
					}
					break;
				case 6:
					// 第七步，判断版本号
					PackageManager pkgManager = getPackageManager();
					// If the package lookup fails, this stays "0", so any positive server version
					// counts as newer.
					String nowVersion = "0";
					try {
						PackageInfo packInfo = pkgManager.getPackageInfo(getPackageName(), 0);
						nowVersion = packInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Versions are compared part by part as whole numbers, as in the settings screen.
					Log.e("indexmedia_album", "fdsgdfhgdfh===+++" + latestVersion);
					// A result of zero or more means the installed version is the same or newer,
					// and the toast shows only for a manual check; an older version prompts at
					// most once per calendar day, because today's date string is stored under
					// "initimes" before the dialog is shown.
					if (SystemActivity.compareVersions(nowVersion, latestVersion) >= 0) {
						if (isCheckUpdate) {
							Toast.makeText(getApplicationContext(), "当前是最新版本", Toast.LENGTH_SHORT).show();
						}
					} else {
						// 今日没有弹出更新了
						if (!CacheUtils.getString(getApplicationContext(), "initimes").equals(getCurrentDate())) {
							// 保存当前时间
							CacheUtils.setString(getApplicationContext(), "initimes", getCurrentDate());
							makesureToDelete();
						}

					}
					break;
				case 7:
					// Stays empty if the connected device cannot be read, so in that case only the
					// BluzUtils flag can choose the device player.
					String devName = "";
					Log.e("LANYA", "000000000000000000000");
					try {
						devName = bluzDevice.getConnectedDevice().getName();
						Log.e("LANYA", "打印" + devName);
					} catch (Exception e) {
					}
					// The device player opens if either the static BluzUtils.equals flag is set or
					// the connected device's name matches exactly. Phone playback is paused first.
					if (BluzUtils.equals || devName.equals("xionghaizi_S1")) {
						try {
							if (musicService == null) {
								musicService = MyApplication.getmService();
							}
							if (musicService.isPlay())
								musicService.pausePlays();
						} catch (Exception e) {
						}
						loadingDialog.dismiss();
						startActivity(new Intent(getApplicationContext(), MusicPlayActivity.class));

					} else {// 否则使用线上版
						// Same phone-playback path as in onClick: reopen the shared playlist if it
						// has items, otherwise fetch a random list.
						if (Constant.playData.size() > 0) {
							loadingDialog.dismiss();
							Intent intent2 = new Intent();
							intent2.setClass(MainActivity.this, MusicPlayerActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("VDurl", Constant.playData.get(0).getaudio());
							bundle2.putInt("index", MyApplication.getmService().getIndex());
							bundle2.putSerializable("mData", (Serializable) Constant.playData);
							intent2.putExtras(bundle2);
							startActivity(intent2);

						} else {
							loadRandomPlaylist();
						}

					}
					break;
				// Posted by loginToServer after a successful login, which starts a second version
				// check besides the one from onCreate.
				case 8:
					checkVersion();
					break;
				case 9:
					// Prompts for an update unless latestVersion holds the literal "0.0".
					if (!"0.0".equals(latestVersion)) {
						makesureToDelete();
					}
					break;
				// Posted by the random-playlist thread on a failed status or an exception; it
				// closes the loading dialog and tells the user that loading failed.
				case 10:
					loadingDialog.dismiss();
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

}
