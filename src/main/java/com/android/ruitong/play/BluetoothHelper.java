/*
 * Keeps one shared link to the music functions of a Bluetooth device and passes its events to a UI
 * handler. getInstance builds it once. It takes the device and manager from the app, asks for a
 * first batch of playlist entries and registers three listeners. An entry change records the name
 * and playlist size, requests any entries not yet fetched and posts message 1. A play-state change
 * posts 4 when the state is 1 and 5 otherwise. Playlist batches pile up in a static list that
 * callers read directly, and the playback calls pass straight to the music manager.
 */
package com.android.ruitong.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.android.ruitong.MyApplication;
import com.android.ruitong.utils.BluzUtils;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/*
 * 蓝牙管理类
 */
public class BluetoothHelper  {

	// 播放状态
	private static final int MSG_ENTRY_UPDATED = 1;// 更新节目
	/**
	 * MSG_ALT_2 and MSG_ALT_3 only set the numbering so that MSG_PLAY_STATE comes out as 4, the
	 * value MusicPlayActivity treats as playing; nothing here sends 2 or 3.
	 */
	private static final int MSG_ALT_2 = MSG_ENTRY_UPDATED + 1;
	private static final int MSG_ALT_3 = MSG_ALT_2 + 1;
	private static final int MSG_PLAY_STATE = MSG_ALT_3 + 1;// 更新状态

	private static BluetoothHelper instance;// 对象
	private static Handler handler;// 发消息
	/**
	 * Static and only appended to, so entries from every batch stay here; nothing in this class
	 * clears it, and getmPListEntryList hands out this same list.
	 */
	private static List<BluzManagerData.PListEntry> pListEntries = new ArrayList<BluzManagerData.PListEntry>();// 列表
    private static int playlistSize = 0;//列表大小
    /**
     * Start index for the next getPList request; it grows by each request's count so that batches
     * do not overlap.
     */
    private static int requestedCount = 0;//已请求数量
	private static IBluzDevice device = null;// 设备
	private static IMusicManager musicManager;// 管理类
	private static String currentEntryName = "";// 当前播放的歌曲
	private List<BluzManagerData.FolderEntry> folderEntries;// 目录
	private BluzManagerData.MusicEntry currentEntry;// 歌曲信息
	private int selectedIndex = -1;// 歌曲索引

	private int playingIndex = -1;// 播放中索引
	private List<int[]> pendingRanges = new ArrayList<int[]>();// 范围
	private static BluzManager bluzManager = null;
	private static Activity activity = null;

	//拿到实例
	public static BluetoothHelper getInstance(Activity act) {
		// Only the first call stores the activity and sets up the managers; later calls return the
		// same instance and ignore their argument.
		if (instance == null) {
			instance = new BluetoothHelper();
			activity = act;
			initManagers(act);
		}

		return instance;
	}
	//设置消息传递
	public static void setHandler(Handler h) {
		handler = h;
		// A screen attached after an entry name is already known gets message 1 at once, so it can
		// show the name without waiting for the next entry change.
		if (!currentEntryName.equals("")) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_ENTRY_UPDATED;
			handler.sendMessage(msg);
		}
	}
	//初始化管理类
	private static void initManagers(Activity activity) {
		Log.e("LANYA", "获得数量");
		device = MyApplication.getBluzConnector(activity);
		BluzUtils.getInstance(BluetoothHelper.activity, device);

		bluzManager = BluzUtils.getBluzManagers();

		musicManager = bluzManager
				.getMusicManager(new BluzManagerData.OnManagerReadyListener() {
					@Override
					public void onReady() {

					}
				});
        //拿到歌曲数量
		int count = CacheUtils.getInt(activity, "qumushuliang");
		// A cached count between 1 and 499 is fetched in one request; otherwise the first request
		// asks for 50. With a cached 120 the call is getPList(0, 120), and requestedCount becomes
		// 120.
		if ((count > 0) && (count < 500)) {
			//取歌曲的播放列表信息
			musicManager.getPList(requestedCount, CacheUtils.getInt(activity, "qumushuliang"),
					pListReadyListener);
			requestedCount += count;
		} else {
			//取歌曲的播放列表信息	起始位置，数量，播放列表监听
			musicManager.getPList(requestedCount, 50, pListReadyListener);
			requestedCount += 50;
		}

		//设置音乐界面监听
		musicManager.setOnMusicUIChangedListener(uiChangedListener);

		//设置音乐入口监听
		musicManager.setOnMusicEntryChangedListener(entryChangedListener);
	}

	
	//音频播放对象组改变监听属性
	private static BluzManagerData.OnMusicEntryChangedListener entryChangedListener = new BluzManagerData.OnMusicEntryChangedListener() {

		@Override
		public void onChanged(BluzManagerData.MusicEntry entry) {
			// The size also goes to Constant.storyIndex and to the cache, so the next start can
			// request the whole list in one call.
			playlistSize = musicManager.getPListSize();
			Constant.storyIndex = playlistSize;
			currentEntryName = entry.name;
			Log.e("LANYA","歌曲的曲目数量"+playlistSize);
			CacheUtils.setInt(activity, "qumushuliang", playlistSize);
			// The request starts at the number of entries already requested and asks only for the
			// rest, so earlier entries are not fetched again.
			playlistSize = musicManager.getPListSize();
			//取歌曲的播放列表信息	起始位置，数量，播放列表监听
			if (playlistSize > requestedCount) {
				// With 120 already requested and a size of 200, this asks for 80 entries from 120
				// and sets requestedCount to 200; a size at or below requestedCount requests
				// nothing.
				musicManager.getPList(requestedCount,
						playlistSize - requestedCount, pListReadyListener);
				requestedCount = playlistSize;
			}

			// Message 1 is the value MusicPlayActivity handles by refreshing name, duration and
			// position and then scheduling its next refresh.
			Message msg = handler.obtainMessage();
			msg.what = MSG_ENTRY_UPDATED;
			handler.sendMessage(msg);
			
		}
	};


	//IMusicManager属性的基本状态界面发生变化的监听(动作界面改变监听)
	private static BluzManagerData.OnMusicUIChangedListener uiChangedListener = new BluzManagerData.OnMusicUIChangedListener() {

		@Override
		public void onStateChanged(int state) {//播放状态

			Log.e("LANYA", "播放状态" + state);
			// State 1 maps to message 4, playing; every other state maps to 5, paused.
			if (state == 1) {
				handler.sendEmptyMessage(MSG_PLAY_STATE);
			} else {
				handler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onLoopChanged(int loopMode) {
		}


	};
	//用来接收播放列表信息改变时信息
	private static BluzManagerData.OnPListEntryReadyListener pListReadyListener = new BluzManagerData.OnPListEntryReadyListener() {
		@Override
		public void onReady(List<BluzManagerData.PListEntry> list) {
			playlistSize = musicManager.getPListSize();

			// Each batch is appended in arrival order, and the loop below logs the whole list so
			// far, not only the new batch.
			pListEntries.addAll(list);
			Log.e("LANYA", "播放列表信息准备就绪回调");
			for (int i = 0; i < pListEntries.size(); i++) {
				Log.e("LANYA", "故事机播放列表" + pListEntries.get(i).name);

			}

		}
	};

	public CharSequence getEntryName() {
		return currentEntryName;
	}
	public int getDuration() {
		return musicManager.getDuration(); //获取播放的总时间
	}

	public int getCurrentPosition() {   //播放的当前时间
		return musicManager.getCurrentPosition();

	}

	/**
	 * Returns the shared static list itself, so holders also see batches that arrive later.
	 */
	public List<BluzManagerData.PListEntry> getmPListEntryList() {
		return pListEntries;
	}

	public void pause() {

		musicManager.pause();
	}

	public void play() {

		musicManager.play();
	}

	public void select(int index) {

		musicManager.select(index);
	}






}
