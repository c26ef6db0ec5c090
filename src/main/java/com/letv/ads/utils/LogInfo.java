/*
 * Wraps android.util.Log behind a global on/off switch. Each message goes out at the level chosen
 * by the constant logLevel, either under the fixed "ads" tag or under a tag the caller supplies.
 */
package com.letv.ads.utils;

import android.util.Log;

public class LogInfo {
    /**
     * Static and shared by every caller, so a single setIsShowLog(false) silences both log
     * methods.
     */
    private static boolean showLog = true;
    private static String logTag = "ads";
    // 0:info 1:debug 2:verbose 3:warn 4:error
    private static final int logLevel = 4;

    public static void setIsShowLog(boolean isShowLog){
        showLog = isShowLog;
    }

    public static boolean isShowLog(){
        return showLog;
    }

    public static void log(String msg) {
        if (showLog) {
            // logLevel is the constant 4, so each call goes through Log.e. The other branches run
            // only if that constant changes.
            switch (logLevel) {
                case 1:
                    Log.d(logTag, msg);
                    break;
                case 4:
                    Log.e(logTag, msg);
                    break;
                case 2:
                    Log.v(logTag, msg);
                    break;
                case 3:
                    Log.w(logTag, msg);
                    break;
                case 0:
                default:
                    Log.i(logTag, msg);
                    break;
            }
        }
    }



    public static void log(String tag, String msg) {

        // Uses the same level choice as log(msg) but takes the caller's tag instead of "ads".
        if (showLog) {
            switch (logLevel) {
                case 1:
                    Log.d(tag, msg);
                    break;
                case 4:
                    Log.e(tag, msg);
                    break;
                case 2:
                    Log.v(tag, msg);
                    break;
                case 3:
                    Log.w(tag, msg);
                    break;
                case 0:
                default:
                    Log.i(tag, msg);
                    break;
            }
        }
    }
}
