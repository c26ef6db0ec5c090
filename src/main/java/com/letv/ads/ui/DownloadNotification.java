/*
 * Shows one download-progress notification for an APK and moves it through its life. The steps
 * are: construct, call initNotification to post it at 0%, call refreshNotification on each
 * progress update, then call downloadCompleteNotify or clearNotification to remove it. All
 * instances share one NotificationManager and the same notification id.
 */
package com.letv.ads.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.letv.ads.plugin.R$drawable;
import com.letv.ads.plugin.R$id;
import com.letv.ads.plugin.R$layout;
import com.letv.ads.plugin.R$string;

/**
 * 通知Notification管理类
 * 
 */
public class DownloadNotification {
    /**
     * Static, so it is fetched from the context passed to the first instance and then reused by
     * every later instance.
     */
    private static NotificationManager notificationManager = null;
    private Context context = null;
    /**
     * Stays 1 for every instance, so several instances post to, update and cancel the same
     * notification slot.
     */
    private int notificationId = 1;
    private Notification notification = null;
    private String apkName;

    public DownloadNotification(Context context, String apkName, int apkVerCode) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.context = context;
        this.apkName = apkName;
        notificationId = 1;
        // This empty notification only lets the null checks in the other methods pass. Its
        // contentView stays null until initNotification replaces it with a built one.
        notification = new Notification();
    }

    /**
     * 
     * @description 初始化通知Notification的布局
     */
    public void initNotification() {
        // Builds a new notification on every call, which resets the progress bar to 0 of 100 and
        // the text to "0%".
        if (notification != null && notificationManager != null) {
            notification = new Notification();
            notification.icon = R$drawable.notification_icon;
            notification.tickerText = context
                    .getString(R$string.update_asynctask_downloading);
            // The system removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R$layout.notification_updata_layout);
            contentView.setTextViewText(R$id.app_name,
                    context.getString(R$string.recommend_download_apk)
                            + apkName);
            contentView.setTextViewText(R$id.progress_text, "0%");
            contentView.setProgressBar(R$id.progress_value, 100, 0, false);
            notification.contentView = contentView;
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Must follow initNotification, because the constructor's notification has a null contentView.
     * The progress is drawn against a maximum of 100: 42 fills the bar to 42/100 and shows "42%".
     * Values outside 0 to 100 are passed through unchanged.
     */
    public void refreshNotification(int progress) {
        if (notification != null && notificationManager != null) {
            notification.contentView.setProgressBar(R$id.progress_value, 100,
                    progress, false);
            notification.contentView.setTextViewText(R$id.progress_text,
                    progress + "%");
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Completion only removes the notification; it posts no "finished" state.
     */
    public void downloadCompleteNotify() {
        clearNotification();
    }

    public void clearNotification() {
        if (notification != null && notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
