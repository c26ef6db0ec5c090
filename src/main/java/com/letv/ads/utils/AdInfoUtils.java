/*
 * Maps ad position numbers to cache keys, to the ct request parameter and to an in-player test,
 * using fixed switch tables and a static SparseArray of short suffixes. getARKKey checks playType
 * before position.
 */
package com.letv.ads.utils;

import android.util.SparseArray;

public class AdInfoUtils {

    // 广告位对应的key后缀
    private static SparseArray<String> keySuffixes = new SparseArray<String>();

    static{
        // Keys are position numbers. SparseArray.get returns null for any position not put here,
        // and getARKKey passes that null on.
        keySuffixes.put(0, "s");
        keySuffixes.put(1, "f");
        keySuffixes.put(2, "b");
        keySuffixes.put(3, "a");
        keySuffixes.put(4, "k");
        keySuffixes.put(16, "sd");
        keySuffixes.put(17, "ss");
        keySuffixes.put(25, "bt");
        keySuffixes.put(26, "w");
        keySuffixes.put(27, "sl");
        keySuffixes.put(23, "e");
    }


    public static String getARKKey(int position, String vid, int playType) {

        String key = null;
        // Play types 1 and 3 choose a fixed key whatever the position and vid are.
        switch (playType) {
            case 1:
                key = "c_l";   //直播广告
                break;
            case 3:
                key = "c_offline"; //点播缓存广告
                break;
            default:
                // These positions key by video id: position 5 with vid "abc" gives "c_abc". A null
                // vid gives "c_null" through string concatenation.
                switch (position) {
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 14:
                    case 15:
                    case 20:
                    case 21:
                        key = "c_" + vid;
                        break;
                    case 24:
                        key = "c_h_" + vid;
                        break;
                    default:
                        // For example, position 16 gives "sd", while position 8 has no entry and
                        // gives null.
                        key = keySuffixes.get(position);
                        break;
                }
        }

        return key;
    }


    /**
     * 返回adReqUrl地址中的ct参数
     *
     * @param adPosition
     * @return 上报记录类型
     */
    public static int getAdRequestCt(int adPosition) {
        // Unlisted positions keep 0. For example, 16 returns 10 and 3 returns 0.
        int ct = 0;
        switch (adPosition) {
            case 5:
                ct = 2;
                break;
            case 6:
                ct = 6;
                break;
            case 7:
                ct = 7;
                break;
            case 9:
                ct = 3;
                break;
            case 14:
                ct = 4;
                break;
            case 16:
                ct = 10;
                break;
            case 17:
                ct = 8;
                break;
            case 21:
                ct = 11;
                break;
            case 25:
                ct = 9;
                break;
        }
        return ct;
    }

    /**
     * 是否是播放页广告
     * @param adPosition
     * @return
     */
    public static boolean isInPlayerAd(int adPosition) {

        // True exactly for positions 2 through 7 inclusive.
        return adPosition == 2
                || adPosition == 6
                || adPosition == 7
                || adPosition == 3
                || adPosition == 4
                || adPosition == 5;
    }
}
