/*
 * Static fields read and written across the app: login state, the current user's id and name, the
 * download folder, the shared play list and the story machine's track count.
 */
package com.android.ruitong.utils;

import android.os.Environment;

import com.android.ruitong.javaBean.Hotdata2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：登录、当前用户、播放列表、下载目录
 */
public class Constant {
	// 是否已登录
	public static boolean ISLOGIN = false;
	// 个人音乐播放器是否在播放（播放动画）
	public static boolean ISMYAMIN = false;
	// 当前用户
	public static String ID = "";
	public static String NAME = "";
	// 下载的mp3所在目录
	public static String FILE_MP3_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "ruitong" + File.separator + "mp3";
	// 全局播放列表（悬浮播放按钮播放它）
	public static List<Hotdata2> playData = new ArrayList<Hotdata2>();
	// 故事机的曲目数量
	public static int storyIndex = 0;
}
