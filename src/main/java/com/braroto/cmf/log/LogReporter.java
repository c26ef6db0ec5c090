/*
 * Starts, tracks and cancels log uploads through a process-wide singleton built once from a
 * parameter map. The constructor parses the config, and builds the request map, the upload service
 * and the main-looper handler only when client-side reporting is off and a log directory was
 * found; every upload method checks those two flags first. startUpload stores a request under a
 * random id and submits a LogReportTask with one of two status listeners. The internal listener
 * only logs and drops finished requests, while the external one forwards events to the caller's
 * listener on the main thread through ReportHandler. A registered broadcast receiver starts
 * internal uploads when a matching query intent arrives.
 */
package com.braroto.cmf.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lecloud.uploadservice.UploadService;
import com.lecloud.uploadservice.UploadStatusListener;
import com.braroto.cmf.CmfHelper;
import com.braroto.cmf.common.TaskEngine;
import com.braroto.cmf.task.LogReportTask;
import com.braroto.cmf.utils.Logger;
import com.braroto.cmf.utils.SPHelper;
import com.braroto.cmf.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LogReporter {
    /**
     * Parameter key whose value "1" turns on client-side reporting, which makes startUpload return
     * null and both stop methods do nothing.
     */
    public static final String CLIENT_REPORT_LOG = "client_report_log";
    /**
     * Parameter key for a comma-separated list of extra directories uploaded alongside the stored
     * log directory.
     */
    public static final String OTHER_LOG_DIRS = "other_log_dirs";

    private static final String KEY_UID = "uid";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_CHANNEL = "app_channel";
    private static final String KEY_HELP_NUMBER = "help_number";
    private static final String KEY_ERR_CODE = "err_code";
    private static final String KEY_ERR_MSG = "err_msg";

    /**
     * Message codes posted to ReportHandler; each message carries the upload id in obj.
     */
    private static final int MSG_HELP_NUMBER = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_COMPLETED = 4;
    private static final int MSG_CANCELLED = 5;

    /**
     * Built once by init under the class lock; getInstance throws until that has happened.
     */
    private static LogReporter instance;

    private String uid;

    private String appId;

    private String appChannel;

    /**
     * Upload directories with the stored log dir first, when present, then those from
     * OTHER_LOG_DIRS; null when neither source gives any.
     */
    private String[] logDirs;

    /**
     * Together these decide whether requests and handler exist; both stay false when params is
     * null.
     */
    private boolean clientReportLog;
    private boolean logDirsValid;

    /**
     * Active requests keyed by upload id; concurrent because upload callbacks, the main-thread
     * handler and the synchronized public methods all read or change it. Null unless uploads are
     * enabled.
     */
    private Map<String, LogReportRequest> requests;

    private LogTaskBroadcastReceiver logTaskReceiver;

    private ReportHandler handler;

    /**
     * Given to internal uploads, which have no caller to notify: it logs each event and removes
     * the request once it errors, completes or is cancelled.
     */
    private final UploadStatusListener internalListener = new UploadStatusListener() {
        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {
            Logger.i("internal uploadId(%s), helpNumber(%s)", uploadId, helpNumber);
        }

        @Override
        public void onProgress(String uploadId, int progress) {
            Logger.i("internal uploadId(%s), progress(%s)", uploadId, progress);
        }

        @Override
        public void onError(String uploadId, int errCode, String errMsg) {
            Logger.i("internal uploadId(%s), errCode(%s), errMsg(%s)", uploadId, errCode, errMsg);
            if (requests.containsKey(uploadId))
                requests.remove(uploadId);
        }

        @Override
        public void onCompleted(String uploadId) {
            Logger.i("internal uploadId(%s)", uploadId);
            if (requests.containsKey(uploadId))
                requests.remove(uploadId);
        }

        @Override
        public void onCancelled(String uploadId) {
            Logger.i("internal uploadId(%s)", uploadId);
            if (requests.containsKey(uploadId))
                requests.remove(uploadId);
        }
    };

    /**
     * Given to external uploads: for a request with a caller listener, events are posted to the
     * main-thread handler, which removes the request on terminal events; a request without a
     * listener is removed here directly.
     */
    private final UploadStatusListener externalListener = new UploadStatusListener() {
        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {
            Logger.i("external uploadId(%s), helpNumber(%s)", uploadId, helpNumber);
            // Events for ids no longer in the map, for example after a terminal event was handled,
            // are dropped.
            if (requests.containsKey(uploadId) && requests.get(uploadId).listener != null) {
                Message msg = handler.obtainMessage(MSG_HELP_NUMBER, uploadId);
                Bundle data = new Bundle();
                data.putString(KEY_HELP_NUMBER, helpNumber);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onProgress(String uploadId, int progress) {
            Logger.i("external uploadId(%s), progress(%s)", uploadId, progress);
            if (requests.containsKey(uploadId) && requests.get(uploadId).listener != null) {
                Message msg = handler.obtainMessage(MSG_PROGRESS, uploadId);
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(String uploadId, int errCode, String errMsg) {
            Logger.i("external uploadId(%s), errCode(%s), errMsg(%s)", uploadId, errCode, errMsg);
            // Terminal events for a request without a listener are not posted, so the handler only
            // ever sees requests that have a listener.
            if (requests.containsKey(uploadId)) {
                if (requests.get(uploadId).listener == null) {
                    requests.remove(uploadId);
                } else {
                    Message msg = handler.obtainMessage(MSG_ERROR, uploadId);
                    Bundle data = new Bundle();
                    data.putInt(KEY_ERR_CODE, errCode);
                    data.putString(KEY_ERR_MSG, errMsg);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onCompleted(String uploadId) {
            Logger.i("external uploadId(%s)", uploadId);
            if (requests.containsKey(uploadId)) {
                if (requests.get(uploadId).listener == null) {
                    requests.remove(uploadId);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_COMPLETED, uploadId));
                }
            }
        }

        @Override
        public void onCancelled(String uploadId) {
            Logger.i("external uploadId(%s)", uploadId);
            if (requests.containsKey(uploadId)) {
                if (requests.get(uploadId).listener == null) {
                    requests.remove(uploadId);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_CANCELLED, uploadId));
                }
            }
        }
    };

    /**
     * When uploads are disabled, requests and handler stay null, which is why every public upload
     * method checks the flags before touching them.
     */
    private LogReporter(final Context context, HashMap<String, String> params) {
        parseConfig(context, params);
        if (!clientReportLog && logDirsValid) {
            requests = new ConcurrentHashMap<String, LogReportRequest>();
            UploadService.doInit(context, null);
            handler = new ReportHandler(Looper.getMainLooper(), this);
        }
    }

    /**
     * appId defaults to "0" when missing. Directories come from the stored "log_dir" value and
     * OTHER_LOG_DIRS: stored "/a" with "/b,/c" gives {"/a","/b","/c"}; only one source gives just
     * that source; neither leaves logDirs null and logDirsValid false. Client reporting mode skips
     * all of this, so uid, appId and appChannel stay null.
     */
    private void parseConfig(final Context context, HashMap<String, String> params) {
        if (params == null) {
            logDirsValid = false;
        } else if ("1".equals(params.get(CLIENT_REPORT_LOG))) {
            this.clientReportLog = true;
        } else {
            this.uid = params.get(KEY_UID);
            this.appId = params.get(KEY_APP_ID);
            this.appChannel = params.get(KEY_APP_CHANNEL);
            if (StringUtils.isEmpty(appId))
                appId = "0";
            String cmfLogDir = SPHelper.getInstance(context).getString("log_dir");
            String[] otherLogDirs = null;
            String logDirsStr = params.get(OTHER_LOG_DIRS);
            if (!StringUtils.isEmpty(logDirsStr))
                otherLogDirs = logDirsStr.split(",");

            if (!StringUtils.isEmpty(cmfLogDir) && (otherLogDirs == null || otherLogDirs.length == 0)) {
                logDirs = new String[]{cmfLogDir};
                logDirsValid = true;
            } else if (StringUtils.isEmpty(cmfLogDir) && otherLogDirs != null && otherLogDirs.length > 0) {
                logDirs = otherLogDirs;
                logDirsValid = true;
            } else if (!StringUtils.isEmpty(cmfLogDir) && otherLogDirs != null && otherLogDirs.length > 0) {
                logDirs = new String[1 + otherLogDirs.length];
                logDirs[0] = cmfLogDir;
                for (int i = 0; i < otherLogDirs.length; ++i)
                    logDirs[i + 1] = otherLogDirs[i];
                logDirsValid = true;
            }
        }
    }

    /**
     * Only the first call builds the instance; later calls are ignored, even with different
     * params.
     */
    public static void init(Context context, HashMap<String, String> params) {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null)
                    instance = new LogReporter(context, params);
            }
        }
    }

    /**
     * Throws IllegalStateException when init has not run.
     */
    public static LogReporter getInstance() {
        if (instance == null)
            throw new IllegalStateException("Not initialized");

        return instance;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getAppid() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String[] getLogDirs() {
        return logDirs;
    }

    /**
     * Keeps at most one receiver registered on the helper's context; errors are logged, not
     * thrown.
     */
    public void registerLogTaskReceiver() {
        if (logTaskReceiver == null) {
            try {
                logTaskReceiver = new LogTaskBroadcastReceiver();
                CmfHelper.getInstance().getContext().registerReceiver(
                        logTaskReceiver, new IntentFilter(LogTaskBroadcastReceiver.ACTION_QUERY_LOG_TASK));
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
    }

    /**
     * Clears the field only after a successful unregister, so a later register call can add a new
     * receiver.
     */
    public void unregisterLogTaskReceiver() {
        if (logTaskReceiver != null) {
            try {
                CmfHelper.getInstance().getContext().unregisterReceiver(logTaskReceiver);
                logTaskReceiver = null;
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
    }

    /**
     * Returns a 32-character hex id, a random UUID with its dashes removed. It returns null in
     * client reporting mode, or when no directory is valid, in which case the caller's listener
     * gets onError with a null id and code 1.
     */
    public synchronized String startUpload(boolean internal, String contact, String remarks, UploadStatusListener listener) {
        if (!clientReportLog) {
            if (!logDirsValid) {
                Logger.i("log directory is invalid, do not support the upload log.");
                if (listener != null)
                    listener.onError(null, 1, "上传目录为空");
            } else {
                String uploadId = UUID.randomUUID().toString().replace("-", "");
                LogReportRequest request = new LogReportRequest(internal, contact, remarks, uploadId, listener);
                // The request must be in the map before the task starts, because both listeners
                // ignore ids they cannot find.
                requests.put(uploadId, request);
                TaskEngine.getInstance().submit(new LogReportTask(request, internal ? internalListener : externalListener));
                return uploadId;
            }
        }
        return null;
    }

    /**
     * Marks the request canceled so the running task can see it, then asks the upload service to
     * stop that id; unknown ids are ignored.
     */
    public synchronized void stopUpload(String uploadId) {
        if (!clientReportLog) {
            if (logDirsValid && requests.containsKey(uploadId)) {
                requests.get(uploadId).cancel();
                UploadService.stopUpload(uploadId);
            }
        }
    }

    /**
     * Marks only external requests as canceled, then asks the upload service to stop every upload
     * it has.
     */
    public synchronized void stopAllUploads() {
        if (!clientReportLog) {
            if (logDirsValid && !requests.isEmpty()) {
                String uploadId = null;
                for (Iterator<String> iterator = requests.keySet().iterator(); iterator.hasNext(); ) {
                    uploadId = iterator.next();
                    LogReportRequest request = requests.get(uploadId);
                    if (request.internal)
                        continue;
                    request.cancel();
                }
                UploadService.stopAllUploads();
            }
        }
    }

    /**
     * Ignores intents whose broadcast_flag extra is not this app's package name. A matching query
     * action starts an internal upload with no listener, empty contact and a fixed remark.
     */
    public class LogTaskBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_QUERY_LOG_TASK = "com.letv.pp.action.QUERY_LOG_TASK";
        public static final String KEY_BROADCAST_FLAG = "broadcast_flag";
        private String action;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || !context.getPackageName().equals(intent.getStringExtra(KEY_BROADCAST_FLAG)))
                    return;
                action = intent.getAction();
                Logger.i("action(%s)", action);
                if (ACTION_QUERY_LOG_TASK.equals(action))
                    LogReporter.getInstance().startUpload(true, null, "日志上报任务定时自动上报", null);
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
    }

    /**
     * Bound to the main looper, so caller listeners are invoked on the main thread. The listener
     * is looked up before the switch. For error, completion and cancel, the request is removed
     * before the listener runs, so the id is already gone from the map during that callback.
     */
    private class ReportHandler extends Handler {
        private final LogReporter reporter;

        public ReportHandler(Looper looper, LogReporter reporter) {
            super(looper);
            this.reporter = reporter;
        }

        @Override
        public void handleMessage(Message msg) {
            String uploadId = (String) msg.obj;
            UploadStatusListener listener = reporter.requests.get(uploadId).listener;
            switch (msg.what) {
                case MSG_HELP_NUMBER:
                    listener.onGetHelpNumber(uploadId, msg.getData().getString(KEY_HELP_NUMBER));
                    break;

                case MSG_PROGRESS:
                    listener.onProgress(uploadId, msg.arg1);
                    break;

                case MSG_ERROR:
                    Bundle data = msg.getData();
                    reporter.requests.remove(uploadId);
                    listener.onError(uploadId, data.getInt(KEY_ERR_CODE), data.getString(KEY_ERR_MSG));
                    break;

                case MSG_COMPLETED:
                    reporter.requests.remove(uploadId);
                    listener.onCompleted(uploadId);
                    break;

                case MSG_CANCELLED:
                    reporter.requests.remove(uploadId);
                    listener.onCancelled(uploadId);
                    break;

                default:
                    break;
            }
        }
    }
}
