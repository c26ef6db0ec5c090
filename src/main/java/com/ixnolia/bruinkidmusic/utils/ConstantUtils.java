/*
 * Holds the server endpoints and a local storage path as static fields shared across the app. Most
 * endpoint strings are built by prefixing url to a host and path, and the cache path is resolved
 * from external storage when the class loads.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.os.Environment;

import java.io.File;

public class ConstantUtils {
	public static String UUID="YOUR_APP_ID";
	/**
	 * Unlike the endpoints further down, these four addresses are stored without the url prefix.
	 */
	public static String carouselPicture_url = "api.music.example/app/api/index_banner";// 首页轮播
	
	public static String hotRecommend_url = "api.music.example/app/api/index_zhuanji";//热门推荐
	
	public static String boutiqueMusic_url = "api.music.example/app/api/index_erge";//精品音乐
	
	public static String dynamicPicture_url = "api.music.example/app/api/index_huiben";//动态绘本

	/**
	 * The later constants copy this prefix during class initialization, so reassigning url
	 * afterwards leaves them unchanged.
	 */
	public static String url = "http://";

	public static String denglu_url = url+"api.music.example/app/api/login";// 登录
	
	public static String zhuce_url = url+"api.music.example/app/api/register";//注册
	
	public static String zhuce_yanzheng = url+"api.music.example/app/api/sendsms";
	
	public static String bianji = url+"api.music.example/app/api/updateuser";

	/**
	 * Final and computed once, so it keeps the external storage path seen at class load time.
	 */
	public static final String DISK_CACHE_PATHS = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "chileme";

	public static String hotWord_url = url+"api.music.example/app/api/hotword";// 搜索热词

	public static String search_url = url+"api.music.example/app/api/search";// 搜索接口

	public static String special_url = url+"api.music.example/app/api/zhuanji_list";// 获取专辑信息列表

	public static String xg_bd = url+"api.music.example/app/api/resetmobile";// 重新绑定手机

	public static String xg_mm = url+"api.music.example/app/api/resetpwd";// 重设密码
	
	public static String login=url+"api.music.example/app/api/otherlogin";//第三方登录
	
	public static String jy=url+"api.music.example/app/api/feedback";//反馈
	
	public static String sc=url+"api.music.example/app/api/favorite_list";//收藏
	
	public static String scDe=url+"api.music.example/app/api/favorite";//收藏删除添加
	
	public static String scDes=url+"api.music.example/app/api/isfavorite";//收藏判断是否收藏
}
