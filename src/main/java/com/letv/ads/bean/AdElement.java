/*
 * Holds the shared constant tables for ad elements and turns the server's location, animation and
 * ad-type fields into int codes. A field can arrive either as a digit string, which is used as the
 * code directly, or as an older name, which is looked up by case-insensitive match against a
 * string array. convertADCommonType tries its inputs in a fixed order: first the style string,
 * then the detail type, then the box type. It falls back to -1 when none of them is recognised.
 * The per-element fields are public and are read and written directly.
 */
package com.letv.ads.bean;

import android.text.TextUtils;

/**
 * 
 * Description: 广告元素（素材）基类
 */

public class AdElement {

	// ==================广告类型=============================
	public enum AdGenericType {

		/**
		 * 默认创意型态
		 */
		GENERIC_DEFAULT(0),
		/**
		 * 互动创意型态
		 */
		GENERIC_INTERACTIVE_CREATIVE(1);

		/**
		 * The numeric code that value() returns: 0 for GENERIC_DEFAULT and 1 for
		 * GENERIC_INTERACTIVE_CREATIVE.
		 */
		private int value;

		AdGenericType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

	}

	// ==================素材类型=============================
	public interface AdMediaType {
		// 图片
		public static final int BITMAP = 0;
		// 视频
		public static final int VIDEO = 1;
		// 纯文本
		public static final int PLAIN = 2;
		// html
		public static final int HTML = 3;

		// 动态效果
		public static final int DYNAMIC = 4;

		// 半屏图
		public static final int HALF_PIC = 5;
	}

	// ==================内容类型=============================
	public interface AdContentType {
		// 未知
		public static final int DEFAULT = 0;
		// 产品
		public static final int PRODUCT = 1;
		// 普通下载 - 标准创意
		public static final int NORMAL_DOWNLOAD = 4;
		// 游戏下载
		public static final int GAME_DOWNLOAD = 2;
		// 普通内容 - 标准创意
		public static final int NORMAL_COMMON = 5;
		// 游戏内容 - 标准创意
		public static final int GAME_COMMON = 3;
		// 点播详情 - 标准创意
		public static final int VOD_INFO = 6;
		// 直播详情 - 标准创意
		public static final int LIVE_INFO = 7;

	};

	// ==================广告UI类型=============================
	public interface AdStyleType {
		// 图
		public static final int DEFAULT = 0;
		// 图文
		public static final int PICTURE_TEXT = 1;
		// 视频显示类型
		public static final int PICTURE = 2;
	}

	// ==================关闭类型=============================
	public interface AdCloseType {
		// 摇一摇关闭
		public static final int SHAKE_VALUE = 1;
		// 默认普通关闭按钮
		public static final int DEFAULT_VALUE = 0;

	}

	// ==================广告展示位置=============================
	public interface AdLocationType {
		// 左下
		public static final int LEFT_BOTTOM = 1;
		// 右下
		public static final int RIGHT_BOTTOM = 2;
		// 中下
		public static final int CENTER_BOTTOM = 3;
		// 左上
		public static final int LEFT_TOP = 4;
		// 右上
		public static final int RIGHT_TOP = 5;
		// 中上
		public static final int CENTER_TOP = 6;
		// 左
		public static final int LEFT = 7;
		// 右
		public static final int RIGHT = 8;
		// 中间
		public static final int CENTER = 9;
		// 全屏
		public static final int DEFAULT = 0;

		// 旧的广告位置字符串
		public static final String OLD_LOCATION_STRS[] = new String[] {
				"default", // DEFAULT = 0;
				"left_bottom", // LEFT_BOTTOM = 1;
				"right_bottom", // RIGHT_BOTTOM = 2;
				"center_bottom", // CENTER_BOTTOM = 3;
				"left_top", // LEFT_TOP = 4;
				"right_top", // RIGHT_TOP = 5;
				"center_top", // CENTER_TOP = 6;
				"left", // LEFT = 7;
				"right", // RIGHT = 8;
				"center" // CENTER = 9;
		};

	}

	// ==================广告动画显示类型=============================
	public interface AdAnimationType {
		// 无动画
		public static final int NONE = 0;
		// 向左旋转
		public static final int ROTATION_LEFT = 1;
		// 向右旋转
		public static final int ROTATION_RIGHT = 2;
		// 渐显效果
		public static final int FADING = 3;

		// 旧的广告动画字符串
		public static final String OLD_ANIMATION_STRS[] = new String[] {
				"none", // NONE = 0;
				"rotation_left", // ROTATION_LEFT = 1;
				"rotation_right", // ROTATION_RIGHT = 2;
				"fading" // FADING = 3;
		};
	}

	// ==================点击行为显示类型=============================
	public interface AdClickShowType {
		// 不跳转
		public static final int SHOW_NOACTION = 0;
		// 跳转外部网页浏览器
		public static final int SHOW_EXTERNALWEBBROWSER = 1;
		// 跳转内置webview
		public static final int SHOW_INTERNALWEBVIEW = 2;
		// 跳转点播播放(活动页面)
		public static final int SHOW_ENTERVIDEOPLAYER = 3;
		// 跳转直播播放(活动页面)
		public static final int SHOW_ENTERLIVEPLAYER = 4;
		// 弹出安装apk(活动页面)
		public static final int SHOW_INSTALLAPK = 5;
		// 跳转购物车(活动列表)
		public static final int SHOW_ENTERSHOP = 6;
		// 下载区
		public static final int SHOW_APPSTORE = 7;

		// 跳转外部浏览器
		public static final int SHOW_EXTERNAL_BURROW = 8;
	}

	// ===================新增的字段===========================
	public interface AdCommonType {
		/**
		 * This is also the value convertADCommonType returns when neither the style string, the
		 * detail type nor the box type is recognised.
		 */
		public static final int COMMON_DEFAULT = -1; // 默认
		public static final int COMMON_SPLASH = 0; // 开机闪屏
		public static final int COMMON_FORCEFOCUS = 1; // 角标
		public static final int COMMON_BANNER = 2; // 横幅
		public static final int COMMON_ALERT = 3; // 弹幕
		public static final int COMMON_KEYWORD = 4; // 关键字
		public static final int COMMON_CORNER = 5; // 角标
		public static final int COMMON_PREROLL = 6; // 贴片
		public static final int COMMON_PLAYPAGE_BANNER = 7; // 播放页广告
		public static final int COMMON_HALF_PLAY_ECOLOGY = 8; // 半屏广告
		public static final int COMMON_FLOATBALL = 9; // 悬浮球
		public static final int COMMON_SCREENSAVER = 10; // 屏保
		public static final int COMMON_SPECIALPAGE = 11; // 专题页
		public static final int COMMON_MIDROLL = 12; // 暂停贴片广告
		public static final int COMMON_SHUTDOWN = 13; // 点播停止播放时的广告
		public static final int COMMON_EXITVOD = 14; // 点播离开播放页时的广告
		public static final int COMMON_QRCODE = 15; // 二维码
		public static final int COMMON_CLOCK = 16; // 时钟 广告 - 单独图片
		public static final int COMMON_SCREENSHOWLOOP = 17; // 循环轮播广告 - 单独图片
		public static final int COMMON_PAUSE = 18; // 暂停广告
		public static final int COMMON_STANDARD = 19; // 普通广告(标准创意)
		public static final int COMMON_TEXTLINK = 20; // 文字链广告
		public static final int COMMON_BUYWATCH = 21; // 点购广告
	}

	public int dspType;// Dsp来源

	public int adTag;

	public int vastTag;

	public int cuePointType;

	public int adReqType;

	public int genericType;

	public int adZoneType;

	/**
	 * Holds the same names in the same order as AdAnimationType.OLD_ANIMATION_STRS, so index i
	 * matches animation code i.
	 */
	String[] animationTypeStrs = new String[] { "none", // NONE = 0;
			"rotation_left", // ROTATION_LEFT = 1;
			"rotation_right", // ROTATION_RIGHT = 2;
			"fading" // FADING = 3;
	};

	public String clickThrough;
	// 是否有progressTracking来控制关闭时间, 0-无，1-有
	public int hasProgressTracking = 0;

	/**
	 * Returns the clickThrough field unchanged, so the result is null until something assigns it.
	 */
	public String getClickThrough() {
		String clickThrough = null;
		try {
			clickThrough = this.clickThrough;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clickThrough;
	}

	/**
	 * 把广告位置字符串转换成int
	 * 
	 * @param adLocationStr
	 * @return
	 */
	public static int convertAdLocation(String adLocationStr) {

		// Null or empty input never reaches the parsing below and yields DEFAULT (0).
		int adLocation = AdLocationType.DEFAULT;
		if (!TextUtils.isEmpty(adLocationStr)) {
			// A digit string is taken as is, with no range check, so "12" returns 12. A digit
			// string beyond int range makes Integer.valueOf throw NumberFormatException, which is
			// not caught here. A leading minus sign fails isDigitsOnly, so "-1" goes to the name
			// lookup and ends as 0.
			if (TextUtils.isDigitsOnly(adLocationStr)) {
				adLocation = Integer.valueOf(adLocationStr);
			} else {
				// The matched array index becomes the code, so the order of OLD_LOCATION_STRS must
				// stay in step with the AdLocationType values. Matching ignores case: "Right_Top"
				// is found at index 5 and returns 5. An unknown name leaves DEFAULT (0).
				for (int i = 0; i < AdLocationType.OLD_LOCATION_STRS.length; i++) {
					if (AdLocationType.OLD_LOCATION_STRS[i]
							.equalsIgnoreCase(adLocationStr)) {
						adLocation = i;
						break;
					}
				}
			}

		}
		return adLocation;
	}

	/**
	 * 把广告动画字符串转换成int
	 * 
	 * @param animationType
	 * @return
	 */
	public static int convertAnimationType(String animationType) {
		// Null or empty input gives NONE (0). Digit strings follow the same rules as in
		// convertAdLocation, including the overflow exception.
		int animationTypeCode = AdAnimationType.NONE;
		if (!TextUtils.isEmpty(animationType)) {
			if (TextUtils.isDigitsOnly(animationType)) {
				animationTypeCode = Integer.valueOf(animationType);
			} else {
				// The matched index is the code, so "FADING" returns 3. An unknown name such as
				// "spin" stays NONE. The array order must match the AdAnimationType values.
				for (int i = 0; i < AdAnimationType.OLD_ANIMATION_STRS.length; i++) {
					if (AdAnimationType.OLD_ANIMATION_STRS[i]
							.equalsIgnoreCase(animationType)) {
						animationTypeCode = i;
						break;
					}
				}
			}
		}
		return animationTypeCode;
	}

	/**
	 * 暂时兼容旧的广告细分类型，按照细分类型转换成新的广告类型
	 * 
	 * @param detailTypeSrc
	 * @return
	 */
	public static int convertADCommonType(int adboxType, int detailTypeSrc,
			String showSpotStyleSrc) {
		// -1 equals COMMON_DEFAULT. It survives to the end only when no branch below assigns a
		// value.
		int commonType = -1;
		if (!TextUtils.isEmpty(showSpotStyleSrc)) {
			// A numeric style string wins outright and is returned without looking at
			// detailTypeSrc or adboxType. For example, "7" returns 7 even when detailTypeSrc is 0.
			// An out-of-range digit string throws, as in convertAdLocation.
			if (TextUtils.isDigitsOnly(showSpotStyleSrc)) {// showSpotStyleSrc
															// 为int型
				commonType = Integer.valueOf(showSpotStyleSrc);
				return commonType;
			} else {// showSpotStyleSrc 为String型
				// Names are compared ignoring case. "poster" maps to COMMON_CORNER (5) and "off"
				// maps to COMMON_SHUTDOWN (13). Any other non-numeric string falls through to the
				// detail-type mapping.
				if ("poster".equalsIgnoreCase(showSpotStyleSrc)) {// 角标
					return AdCommonType.COMMON_CORNER;
				} else if ("qrcode".equalsIgnoreCase(showSpotStyleSrc)) {// 二维码
					return AdCommonType.COMMON_QRCODE;
				} else if ("clock".equalsIgnoreCase(showSpotStyleSrc)) {// 时钟
					return AdCommonType.COMMON_CLOCK;
				} else if ("screenShowLoop".equalsIgnoreCase(showSpotStyleSrc)) {// 循环轮播
					return AdCommonType.COMMON_SCREENSHOWLOOP;
				} else if ("off".equalsIgnoreCase(showSpotStyleSrc)) {
					return AdCommonType.COMMON_SHUTDOWN;
				}
				// 无法识别的字符串继续按细分类型转换
			}

		}

		// Detail types 0 to 4 keep their number. The others are renumbered: 6 becomes 18 (pause),
		// 8 becomes 9, 11 becomes 20, 13 becomes 11, 20 becomes 14 and 21 stays 21.
		switch (detailTypeSrc) {
		case 0:
			commonType = 0;
			break;
		case 1:
			commonType = 1;
			break;
		case 2:
			commonType = 2;
			break;
		case 3:
			commonType = 3;
			break;
		case 4:
			commonType = 4;
			break;
		case 6:
			commonType = 18;
			break;
		case 8:
			commonType = 9;
			break;
		case 11:
			commonType = 20;
			break;
		case 13:
			commonType = 11;
			break;
		case 20:
			commonType = 14;
			break;
		case 21:
			commonType = 21;
			break;
		default:
			// 如果detailTypeSrc 不在已有分类中，再判断adboxType，如果adboxType 也未定义返回-1
			switch (adboxType) {
			// With an unlisted detail type such as 5, the box type decides: 2 gives 6
			// (COMMON_PREROLL), 4 gives 12 (COMMON_MIDROLL) and 3 gives 19. Any other box type
			// leaves -1.
			case 2:
				commonType = 6;
				break;
			case 4:
				commonType = 12;
				break;
			// Without a break this case runs into default, which only breaks, so commonType stays
			// 19.
			case 3:
				commonType = 19;
			default:
				break;
			}
			break;
		}
		return commonType;
	}

}
