/*
 * Reads device status for a player overlay (battery level, clock time and whether Wi-Fi is
 * connected) and formats second counts as hh:mm:ss. Battery, time and Wi-Fi each come as a static
 * method that queries the system on every call and as an instance method that reuses state the
 * constructor captured. The instance battery values and the 12/24-hour setting are read once at
 * construction and do not change for the life of the object. Wi-Fi and the clock are read again on
 * each instance call.
 */
package com.lecloud.skin.ui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class StatusUtils {

    /**
     * Battery state comes from the sticky ACTION_BATTERY_CHANGED broadcast, which registerReceiver
     * with a null receiver returns without registering anything.
     */
    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    Intent batteryIntent;
    Bundle batteryExtras;
    ContentResolver resolver;
    String timeFormat;
    Calendar calendar = Calendar.getInstance();
    ConnectivityManager connectivityManager;
    NetworkInfo[] networkInfos;

    /**
     * 获取电池状态
     */
    public static int getBatteryStatus(Context context) {
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ? true
                : false);
        // A charging battery reports 120, above any real percent, so callers can tell it apart.
        // Otherwise level is scaled by scale, e.g. level 3 of scale 4 gives 75.
        if (isCharging) {
            return 120;
        } else {
            int fBattery = batteryInfoIntent.getExtras().getInt("level") * 100 / batteryInfoIntent.getExtras().getInt("scale");
            return fBattery;
        }
    }



    public StatusUtils(Context context) {
        // This snapshot is taken once, so this instance's getBatteryStatus keeps returning the
        // values from construction time.
        batteryIntent = context.registerReceiver(null, batteryFilter);
        batteryExtras = batteryIntent.getExtras();
        resolver = context.getContentResolver();
        timeFormat = Settings.System.getString(resolver, Settings.System.TIME_12_24);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public int getBatteryStatus() {
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ? true
                : false);
        if (isCharging) {
            return 120;
        } else {
            int fBattery = batteryExtras.getInt("level") * 100 / batteryExtras.getInt("scale");
            return fBattery;
        }
    }

    /**
     * 获得系统时间
     */
    public static String getCurrentTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int mMinutes = calendar.get(Calendar.MINUTE);
        String mTimeFormat = Settings.System.getString(
                context.getContentResolver(), Settings.System.TIME_12_24);
        int mHours = 0;
        // Only the exact setting "24" selects 24-hour time. Null or any other value uses
        // Calendar.HOUR, which runs 0-11, so 12:30 shows as 00:30.
        if (mTimeFormat != null && mTimeFormat.equals("24")) {
            mHours = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            mHours = calendar.get(Calendar.HOUR);
        }

        return String.format("%02d", mHours)
                + ":" + String.format("%02d", mMinutes);
    }

    public String getCurrentTime() {
        // The shared calendar is reset to now on each call, so a long-lived instance still gives
        // the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int mMinutes = calendar.get(Calendar.MINUTE);
        int mHours = 0;
        if (timeFormat != null && timeFormat.equals("24")) {
            mHours = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            mHours = calendar.get(Calendar.HOUR);
        }

        return String.format("%02d", mHours)
                + ":" + String.format("%02d", mMinutes);
    }

    /**
     * WIFI已连接时返回70,否则返回100
     */
    public static int getWiFistate(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // A connected network whose type name is exactly WIFI returns 70. Anything
                    // else, including a missing ConnectivityManager or null info array, falls
                    // through to 100.
                    if (networkInfos[i].getTypeName().equals(("WIFI")) && networkInfos[i].isConnected() ) {
                        return 70;
                    }
                }
            }
        }

        return 100;
    }

    public int getWiFistate() {

        if (connectivityManager != null) {
            networkInfos = connectivityManager.getAllNetworkInfo();

            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getTypeName().equals(("WIFI")) && networkInfos[i].isConnected() ) {
                        return 70;
                    }
                }
            }
        }

        return 100;
    }

    /**
     * 将秒数转化为 hh:mm:ss 的格式
     *
     * @param timeMs 秒数
     */
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = timeMs;

        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, formatted 01:02:05. Hours are not
        // wrapped, so 90000 gives 25:00:00.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        try {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } finally {
            // Closing in finally releases the Formatter after toString has already copied out the
            // text.
            mFormatter.close();
        }
    }


}
