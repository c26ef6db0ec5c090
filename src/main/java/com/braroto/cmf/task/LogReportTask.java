/*
 * Runs a log-report request in the background: it fetches region data, queries a server-side log
 * task when the request is internal, opens a session by POSTing a JSON body and follows one
 * redirect if the reply names one. It then reports the session id to a local port and starts a
 * multipart upload of the log directories. Results reach the UploadStatusListener through onError
 * (codes 19 or 20), onCompleted when no task applies, onCancelled when a cancel check fires, and
 * onGetHelpNumber with the session id. The redirectUrl field is shared state: parseSessionId
 * clears and refills it on each call, so runInBackground reads it right after the first parse and
 * before the next. Parsing a task reply also schedules a one-shot alarm broadcast for the next
 * task query.
 */
package com.braroto.cmf.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.lecloud.uploadservice.LogUploadRequest;
import com.lecloud.uploadservice.UploadStatusListener;
import com.braroto.cmf.CmfHelper;
import com.braroto.cmf.common.SilentTask;
import com.braroto.cmf.log.LogReportRequest;
import com.braroto.cmf.log.LogReporter;
import com.braroto.cmf.utils.DeviceUtils;
import com.braroto.cmf.utils.DomainHelper;
import com.braroto.cmf.utils.Logger;
import com.braroto.cmf.utils.NetworkUtils;
import com.braroto.cmf.utils.StringUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 日志上报请求任务
 */
public class LogReportTask extends SilentTask {

    /**
     * Filled in by reportSessionToCde with the port, duration, frequency and task id, then the
     * URL-encoded session id, contact and remarks, in that order; the host is loopback, so the
     * call goes to a service on the same device.
     */
    private static final String CDE_SUPPORT_URL_FORMAT = "http://127.0.0.1:%s/support/open?duration=%s&frequency=%s&taskid=%s&sessionId=%s&contact=%s&remarks=%s";

    private final LogReportRequest request;
    private final UploadStatusListener listener;

    /**
     * Written only by parseSessionId, which clears it first; a non-empty value after a parse means
     * the reply asked for the session request to be sent to another URL.
     */
    private String redirectUrl;

    public LogReportTask(LogReportRequest request, UploadStatusListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Cancellation is checked after each network step, since each blocking call can take seconds;
     * a check that fires has already notified the listener, so the method only returns.
     */
    @Override
    public void runInBackground() {
        if (isRequestCanceled()) {
            return;
        }

        String geo = null;
        String geoName = null;
        // The region lookup is best-effort: an empty or unparsable reply leaves geo and geoName
        // null, and later steps either omit them or send them as empty strings.
        String g3Response = NetworkUtils.doHttpGet(DomainHelper.getInstance().getG3CnRUrl(), true, 5, 5, 20);
        Logger.d("json request g3cn r(%s)", g3Response);
        if (!StringUtils.isEmpty(g3Response)) {
            try {
                JSONObject jsonObject = new JSONObject(g3Response);
                geo = jsonObject.optString("geo");
                geoName = jsonObject.optString("desc");
            } catch (Exception e) {
                // 解析失败时不带地域信息继续上报
            }
        }

        if (isRequestCanceled()) {
            return;
        }

        LogTask task = null;
        String jsonResponse = null;
        // Only internal requests fetch a task; otherwise task stays null and the connection body
        // carries 0 for taskid, frequency and duration.
        if (request.internal) {
            // 查询日志上报任务
            String taskResponse = NetworkUtils.doHttpGet(parseTaskQueryUrl(geo), true, 5, 5, 30);
            Logger.i("json request log task(%s)", taskResponse);
            if (StringUtils.isEmpty(taskResponse)) {
                listener.onError(request.uploadId, 19, "请求查询日志上报任务失败");
                return;
            }

            task = parseLogTask(taskResponse);
            // A null task (the reply was not JSON) or a non-zero errorcode means there is nothing
            // to upload, so the listener gets onCompleted rather than an error.
            if (task == null || task.errorcode != 0) {
                listener.onCompleted(request.uploadId);
                return;
            }
            if (isRequestCanceled()) {
                return;
            }
            jsonResponse = NetworkUtils.doHttpPost(DomainHelper.getInstance().getLogConnectionUrl(),
                    buildConnectionBody(task, geo, geoName), false);
        } else {
            jsonResponse = NetworkUtils.doHttpPost(DomainHelper.getInstance().getLogConnectionUrl(),
                    buildConnectionBody(task, geo, geoName), false);
        }

        Logger.i("json request log connection(%s)", jsonResponse);
        // parseSessionId also sets redirectUrl as a side effect, and the next block depends on it.
        String sessionId = parseSessionId(jsonResponse);
        if (isRequestCanceled()) {
            return;
        }

        // At most one redirect is followed here; the body is rebuilt, so clientTime and the device
        // fields are read again for the second send.
        if (!StringUtils.isEmpty(redirectUrl)) {
            redirectUrl = DomainHelper.getInstance().replaceG3Domain(redirectUrl);
            jsonResponse = NetworkUtils.doHttpPost(redirectUrl, buildConnectionBody(task, geo, geoName), false);
            Logger.i("json redirect request log connection(%s)", jsonResponse);
            sessionId = parseSessionId(jsonResponse);
            if (isRequestCanceled()) {
                return;
            }
        }

        // If the session id is still empty after both tries, error 20 is reported; otherwise the
        // id goes to the listener, then to the local port, then into the upload, in that order.
        if (StringUtils.isEmpty(sessionId)) {
            listener.onError(request.uploadId, 20, "请求获取服务码失败");
        } else {
            listener.onGetHelpNumber(request.uploadId, sessionId);
            reportSessionToCde(sessionId, task);
            uploadLogs(sessionId, task, geo);
        }
    }

    /**
     * Each call on a canceled request calls onCancelled again and returns true, so callers return
     * at once to avoid repeated notifications.
     */
    public boolean isRequestCanceled() {
        if (!request.isCanceled()) {
            return false;
        }
        listener.onCancelled(request.uploadId);
        return true;
    }

    /**
     * errorcode starts at -1, so a task reply without an errorcode field (getInt throws and the
     * exception is caught) is treated as not runnable.
     */
    public class LogTask {
        public int errorcode = -1;
        public long taskid;
        public long frequency;
        public long duration;
    }

    /**
     * appid is appended directly after the base task URL with no '?' or '&' added; every other
     * parameter is added only when non-empty and is URL-encoded.
     */
    private String parseTaskQueryUrl(String geo) {
        StringBuilder sb = new StringBuilder(DomainHelper.getInstance().getLogTaskUrl());
        LogReporter reporter = LogReporter.getInstance();

        sb.append("appid=").append(URLEncoder.encode(reporter.getAppid()));
        String eth0Mac = NetworkUtils.getEthMac("-");
        String wlan0Mac = NetworkUtils.getWlanMac("-");
        // When both addresses exist the mac parameter is "eth,wlan"; for example "aa-bb" and
        // "cc-dd" give "aa-bb,cc-dd". When only one exists, that one is sent.
        if (!StringUtils.isEmpty(eth0Mac)) {
            if (!StringUtils.isEmpty(wlan0Mac)) {
                wlan0Mac = eth0Mac + "," + wlan0Mac;
            } else {
                wlan0Mac = eth0Mac;
            }
        }
        if (!StringUtils.isEmpty(wlan0Mac)) {
            sb.append("&mac=").append(URLEncoder.encode(wlan0Mac));
        }
        String ip = NetworkUtils.getIP();
        if (!StringUtils.isEmpty(ip)) {
            sb.append("&ip=").append(URLEncoder.encode(ip));
        }
        String imei = DeviceUtils.getIMEI(CmfHelper.getInstance().getContext());
        if (!StringUtils.isEmpty(imei)) {
            sb.append("&imei=").append(URLEncoder.encode(imei));
        }
        if (!StringUtils.isEmpty(reporter.getUid())) {
            sb.append("&uid=").append(URLEncoder.encode(reporter.getUid()));
        }
        String version = CmfHelper.getInstance().getCdeVersion();
        if (!StringUtils.isEmpty(version)) {
            sb.append("&cdever=").append(URLEncoder.encode(version));
        }
        if (!StringUtils.isEmpty(geo)) {
            sb.append("&geo=").append(URLEncoder.encode(geo));
        }

        return sb.toString();
    }

    /**
     * Returns null only when the body is not a JSON object. If a later field is missing, the
     * partly filled task is returned; for example, errorcode 0 with no data object gives a task
     * with errorcode 0 and taskid 0. The alarm is scheduled from "rit" before errorcode is read,
     * so it is set even when the task is not runnable.
     */
    private LogTask parseLogTask(String taskResponse) {
        LogTask task = null;
        try {
            JSONObject jsonObject = new JSONObject(taskResponse);
            task = new LogTask();
            long requestInterval = jsonObject.optLong("rit");
            scheduleLogTaskAlarm(requestInterval);

            task.errorcode = jsonObject.getInt("errorcode");
            if (task.errorcode == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                task.taskid = data.getLong("taskid");
                task.frequency = data.getLong("frequency");
                task.duration = data.getLong("duration");
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return task;
    }

    // 按服务端返回的周期定时重新查询日志任务
    private void scheduleLogTaskAlarm(long requestInterval) {
        // optLong gives 0 when "rit" is absent, so a missing, zero or negative interval stops
        // periodic querying by unregistering the receiver.
        if (requestInterval <= 0) {
            // 周期无效时取消广播接收器并退出
            LogReporter.getInstance().unregisterLogTaskReceiver();
            return;
        }

        LogReporter.getInstance().registerLogTaskReceiver();
        try {
            // The interval is in seconds and is multiplied by 1000 for both the log text and the
            // alarm; for example, rit 3600 fires one hour of elapsed realtime later.
            String timeStr = StringUtils.formatTime2(requestInterval * 1000);
            Logger.i("request interval time(%s)", timeStr);
            Intent intent = new Intent("com.letv.pp.action.QUERY_LOG_TASK");
            Context context = CmfHelper.getInstance().getContext();
            intent.putExtra("broadcast_flag", context.getPackageName());
            // Setting an alarm with a matching PendingIntent replaces the earlier one, so repeated
            // parses keep a single pending query. ELAPSED_REALTIME_WAKEUP counts time spent asleep
            // and wakes the device.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long triggerAt = SystemClock.elapsedRealtime() + requestInterval * 1000;
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * On any JSON error the exception is logged and whatever text the stringer holds is returned.
     * The device MAC prefers ethernet and falls back to wlan. Null MAC, IP, versions, channel and
     * geo become "", while appId, hardware, software, contact and remarks are written as they are.
     */
    private String buildConnectionBody(LogTask task, String geo, String geoName) {
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            if (task != null) {
                jsonStringer.key("taskid").value(task.taskid);
                jsonStringer.key("frequency").value(task.frequency);
                jsonStringer.key("duration").value(task.duration);
            } else {
                jsonStringer.key("taskid").value(0L);
                jsonStringer.key("frequency").value(0L);
                jsonStringer.key("duration").value(0L);
            }
            jsonStringer.key("action").value("createSessionRequest");
            String deviceMac = NetworkUtils.getEthMac("-");
            if (StringUtils.isEmpty(deviceMac)) {
                deviceMac = NetworkUtils.getWlanMac("-");
            }
            jsonStringer.key("deviceMac").value(deviceMac == null ? "" : deviceMac);
            String deviceIp = NetworkUtils.getIP();
            jsonStringer.key("deviceIp").value(deviceIp == null ? "" : deviceIp);
            jsonStringer.key("clientTime").value(System.currentTimeMillis());
            String clientVersion = CmfHelper.getInstance().getCdeVersion();
            jsonStringer.key("clientVersion").value(clientVersion == null ? "" : clientVersion);
            
            LogReporter reporter = LogReporter.getInstance();
            jsonStringer.key("appId").value(reporter.getAppid());
            
            Context context = CmfHelper.getInstance().getContext();
            // appVersion stays "" when the package lookup fails.
            String appVersion = "";
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(e.toString());
            }
            jsonStringer.key("appVersion").value(appVersion);
            String appChannel = reporter.getAppChannel();
            jsonStringer.key("appChannel").value(appChannel == null ? "" : appChannel);
            jsonStringer.key("appPackageName").value(context.getPackageName());
            jsonStringer.key("hardwareType").value(DeviceUtils.getDeviceName());
            jsonStringer.key("softwareType").value(DeviceUtils.getOsVersion());
            jsonStringer.key("geo").value(geo == null ? "" : geo);
            jsonStringer.key("geoName").value(geoName == null ? "" : geoName);
           
            jsonStringer.key("contact").value(request.contact);
            jsonStringer.key("remarks").value(request.remarks);
            jsonStringer.endObject();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return jsonStringer.toString();
    }

    /**
     * optString returns "" for a missing key, so a reply without sessionId yields "" rather than
     * null, and redirectUrl likewise becomes "". Null comes back only for empty or unparsable
     * input.
     */
    private String parseSessionId(String jsonResponse) {
        redirectUrl = null;
        if (!StringUtils.isEmpty(jsonResponse)) {
            try {
                String sessionId = null;
                JSONObject jsonObject = new JSONObject(jsonResponse);
                redirectUrl = jsonObject.optString("redirectTo");
                sessionId = jsonObject.optString("sessionId");
                return sessionId;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        return null;
    }

    /**
     * Skipped when the port is zero or negative. A null task sends zeros, and an empty session id
     * is sent as "0". For example, with no task and session "ab c" the path becomes
     * /support/open?duration=0&frequency=0&taskid=0&sessionId=ab+c&... The reply is ignored.
     */
    private void reportSessionToCde(String sessionId, LogTask task) {
        long cdePort = CmfHelper.getInstance().getCdePort();
        if (cdePort <= 0) {
            Logger.i("CDE port is invalid(%s)", cdePort);
            return;
        }
        long taskid = 0;
        long duration = 0;
        long frequency = 0;
        if (task != null) {
            taskid = task.taskid;
            duration = task.duration;
            frequency = task.frequency;
        }
        if (StringUtils.isEmpty(sessionId)) {
            sessionId = "0";
        }
        String url = String.format(CDE_SUPPORT_URL_FORMAT, cdePort, duration, frequency,
                taskid, URLEncoder.encode(sessionId), URLEncoder.encode(request.contact), URLEncoder.encode(request.remarks));
        NetworkUtils.doHttpGet(url, false, 5, 30, 0);
    }

    /**
     * The zip name is a 17-digit millisecond timestamp, then "_" and the encoded session id when
     * present, then "_" and the task id when a task exists, giving "<timestamp>_abc_42" for
     * session abc and task 42. Files are deleted after a successful upload, and the listener
     * receives the upload callbacks.
     */
    private String uploadLogs(String sessionId, LogTask task, String geo) {
        LogUploadRequest multipartRequest = new LogUploadRequest(request.uploadId,
                DomainHelper.getInstance().getLogUploadUrl());
        multipartRequest.setUploadStatusListener(listener);
        multipartRequest.setAutoDeleteFilesAfterSuccessfulUpload(true);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = sdf.format(new Date());
        String zipFile = String.valueOf(date);
        if (!StringUtils.isEmpty(sessionId)) {
            zipFile += "_" + URLEncoder.encode(sessionId);
        }
        if (task != null) {
            zipFile += "_" + task.taskid;
        }

        Map<String, String> params = buildUploadParams(sessionId, task, geo);
        return multipartRequest.startUpload(LogReporter.getInstance().getLogDirs(), params, zipFile);
    }

    /**
     * Unlike the connection body, these values are put in unchanged, nulls included; mac uses the
     * ethernet-first fallback instead of joining both addresses as the task query does.
     */
    private Map<String, String> buildUploadParams(String sessionId, LogTask task, String geo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "player");
        params.put("sessionid", sessionId);
        String deviceMac = NetworkUtils.getEthMac("-");
        if (StringUtils.isEmpty(deviceMac)) {
            deviceMac = NetworkUtils.getWlanMac("-");
        }
        params.put("mac", deviceMac);
        String deviceIp = NetworkUtils.getIP();
        params.put("ip", deviceIp);
        String deviceId = DeviceUtils.getIMEI(CmfHelper.getInstance().getContext());
        params.put("imei", deviceId);
        LogReporter reporter = LogReporter.getInstance();
        params.put("uid", reporter.getUid());
        params.put("appid", reporter.getAppid());
        String clientVersion = CmfHelper.getInstance().getCdeVersion();
        params.put("cdever", clientVersion);
        params.put("geo", geo);
        return params;
    }
}
