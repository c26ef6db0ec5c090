/*
 * Bound service that plays a list of Hotdata2 tracks with one MediaPlayer. Clients reach it
 * through LocalBinder, give it songs and an index, then call playMusic or pausePlay. prepareAsync
 * finishes in onPrepared, which starts playback only if playing is still set, and onCompletion
 * picks the next track from mod. Three flags follow the player's state; duration, position and
 * seeking read the player only when prepared is set.
 */
package com.android.ruitong.musicplayers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.android.ruitong.javaBean.Hotdata2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放服务：持有播放列表，用MediaPlayer播放；播完按播放模式接着播
 * (1 列表循环, 2 单曲循环, 3 随机播放)。
 */
public class MusicPlayService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private final IBinder binder = new LocalBinder();
	private final Random random = new Random();
	private MediaPlayer player;
	private Context context;
	private List<Hotdata2> songs = new ArrayList<Hotdata2>();
	/**
	 * Position in songs of the current track; playAt only stores valid indexes, but
	 * setCurrentListItme stores any value.
	 */
	private int index = 0;
	private int mod = 1;
	private boolean preparing = false; // 数据源已设置，正在准备
	private boolean prepared = false; // 可以播放、暂停、拖动
	private boolean playing = false; // 正在播放，或准备好后就播放

	public class LocalBinder extends Binder {
		public MusicPlayService getService() {
			return MusicPlayService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSongs(List<Hotdata2> songs) {
		this.songs = songs;
	}

	public void setCurrentListItme(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @param mod 1 列表循环, 2 单曲循环, 3 随机播放
	 */
	public void setMod(int mod) {
		this.mod = mod;
	}

	/**
	 * 播放一个地址（网址或本地文件）
	 */
	public void playMusic(String path) {
		prepared = false;
		preparing = false;
		playing = false;
		try {
			player.reset();
			player.setDataSource(path);
			player.prepareAsync();
			preparing = true;
			// playing is set before preparation ends so that onPrepared starts playback; a
			// pausePlay in between clears it, and the track then stays paused once it is ready.
			playing = true;
		} catch (Exception e) {
			// On failure all three flags stay false, so the next pausePlay falls through to playAt
			// and tries the current track again.
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		preparing = false;
		prepared = true;
		if (playing) {
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Mode 2 replays the same index; modes 1 and 3 both go through nextMusic.
		if (mod == 2) {
			playAt(index);
		} else {
			nextMusic();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		preparing = false;
		prepared = false;
		playing = false;
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and jump to another track.
		return true;
	}

	public boolean isPlay() {
		return playing;
	}

	/**
	 * 播放/暂停切换
	 */
	public void pausePlay() {
		if (playing) {
			pausePlays();
		} else if (prepared) {
			player.start();
			playing = true;
		} else if (preparing) {
			// Still preparing: only re-arm the flag, and onPrepared will start playback.
			playing = true;
		} else {
			// Nothing is loaded, or the last attempt failed: load the current index again.
			playAt(index);
		}
	}

	/**
	 * 暂停
	 */
	public void pausePlays() {
		playing = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void movePlay(int msec) {
		if (prepared) {
			player.seekTo(msec);
		}
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public int getCurrent() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public String getSongName() {
		return index >= 0 && index < songs.size() ? songs.get(index).gettitle() : "";
	}

	public void nextMusic() {
		if (songs.size() == 0) {
			return;
		}
		// In order mode the index wraps, so with 5 songs index 4 goes to 0; random mode may pick
		// the same song again.
		playAt(mod == 3 ? random.nextInt(songs.size()) : (index + 1) % songs.size());
	}

	public void frontMusic() {
		if (songs.size() == 0) {
			return;
		}
		// Adding the size keeps the result non-negative: index 0 of 5 songs gives (0 - 1 + 5) % 5
		// = 4.
		playAt(mod == 3 ? random.nextInt(songs.size()) : (index - 1 + songs.size()) % songs.size());
	}

	private void playAt(int i) {
		// Out-of-range indexes, including any index into an empty list, are ignored and nothing
		// changes.
		if (i < 0 || i >= songs.size()) {
			return;
		}
		index = i;
		playMusic(songs.get(i).getaudio());
	}
}
