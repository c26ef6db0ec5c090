/*
 * Uploads crash dump files from the player plugin's dump directory, one upload per file, each
 * bundled with the stored log directory, and deletes a dump once its upload completes. doInit must
 * run first: it stores the context, initialises the upload service and creates the map from upload
 * id to dump path that the shared status listener reads. startReportTask proceeds only on Ethernet
 * or Wi-Fi. It builds each target URL from the crash server address plus the RequestParams query
 * string, and sends PostParams as the upload's parameter map. Callers fill both parameter objects
 * through the getters before starting a task.
 */
package com.braroto.cmf.statistics;

import android.content.Context;

import com.lecloud.uploadservice.LogUploadRequest;
import com.lecloud.uploadservice.UploadService;
import com.lecloud.uploadservice.UploadStatusListener;
import com.braroto.cmf.plugin.PluginManager;
import com.braroto.cmf.utils.DomainHelper;
import com.braroto.cmf.utils.HttpUtils;
import com.braroto.cmf.utils.Logger;
import com.braroto.cmf.utils.NetworkUtils;
import com.braroto.cmf.utils.SPHelper;
import com.braroto.cmf.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashLogReporter {
    private static CrashLogReporter instance;
    private static Context context;

    /**
     * Maps each upload id to the dump file path it carries. startReportTask fills it, the listener
     * reads it and stopReportTask clears it; it stays null until doInit runs.
     */
    private static Map<String, String> dumpLogPaths;

    /**
     * Shared by all dump uploads. Only completion deletes the file; error and cancel just log, so
     * the dump stays in place for a later run.
     */
    private static final UploadStatusListener uploadListener = new UploadStatusListener() {
        @Override
        public void onGetHelpNumber(String uploadId, String helpNumber) {

        }

        @Override
        public void onProgress(String uploadId, int progress) {

        }

        @Override
        public void onError(String uploadId, int errorCode, String message) {
            String path = dumpLogPaths.get(uploadId);
            if (!StringUtils.isEmpty(path))
                Logger.i("Dump log file %s upload error due to: %s", path, message);
        }

        @Override
        public void onCompleted(String uploadId) {
            String path = dumpLogPaths.get(uploadId);
            if (!StringUtils.isEmpty(path)) {
                Logger.i("Dump log file %s upload success", path);
                File dumpFile = new File(path);
                dumpFile.delete();
                Logger.i("Delete dump log file: %s", path);
            }
        }

        @Override
        public void onCancelled(String uploadId) {
            String path = dumpLogPaths.get(uploadId);
            if (!StringUtils.isEmpty(path))
                Logger.i("Dump log file %s upload canceled", path);
        }
    };

    /**
     * Read once when the singleton is created; the encoded query string is appended straight onto
     * this base URL.
     */
    private final String serverUrl = DomainHelper.getInstance().getCmfCrashUrl();
    /**
     * Single shared instances, changed per file inside startReportTask and by callers through the
     * getters.
     */
    private final RequestParams requestParams = new RequestParams();
    private final PostParams postParams = new PostParams();

    private CrashLogReporter() {

    }

    public static void doInit(Context context) {
        CrashLogReporter.context = context;
        UploadService.doInit(CrashLogReporter.context, null);
        dumpLogPaths = new HashMap<>();
        Logger.i("CrashLogReporter init");
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CrashLogReporter getInstance() {
        if (instance == null) {
            instance = new CrashLogReporter();
        }
        return instance;
    }

    /**
     * Returns false when the network is neither Ethernet nor Wi-Fi, or when the dump path is empty
     * or missing. Returns true when the directory is empty or when each non-directory file has
     * been handed to the upload service. A true result does not mean the uploads have finished.
     */
    public boolean startReportTask() {
        boolean succeed = true;
        NetworkUtils.detectNetwork(context);
        if (!NetworkUtils.isEthernetNetwork() && !NetworkUtils.isWifiNetwork()) {
            Logger.i("Network unavailable, abandon report task");
            return false;
        }
        String dumpLogDir = PluginManager.getLecPlayerDmpLogPath(context);
        if (StringUtils.isEmpty(dumpLogDir)) {
            Logger.e("Empty lecplayer dump path");
            succeed = false;
        } else {
            File file = new File(dumpLogDir);
            if (!file.exists()) {
                Logger.e("Lecplayer dump log path not exist");
                succeed = false;
            } else {
                // An empty dump directory counts as success and starts no upload.
                if (file.listFiles().length < 1) {
                    Logger.i("Lecplayer dump log not exist, task complete");
                    return succeed;
                }
                for (File each : file.listFiles()) {
                    if (each.isDirectory()) {
                        continue;
                    }
                    // Per file, the crash time is the modification time in seconds, so 12345678 ms
                    // gives 12345. The description is the text after the last dot of the name, so
                    // "core.1.dmp" gives "dmp"; a name with no dot is used whole.
                    requestParams.setAction(1);
                    requestParams.setCrashTs(each.lastModified() / 1000);
                    requestParams.setCrashDescription(each.getName().substring(each.getName().lastIndexOf(".") + 1));
                    String url = serverUrl + requestParams.getEncodedParams();
                    Logger.i("Server url: " + url);
                    LogUploadRequest request = new LogUploadRequest(url);
                    request.setUploadStatusListener(uploadListener);
                    // Each upload sends the dump file itself together with the stored log
                    // directory.
                    String[] logDirs = new String[2];
                    logDirs[0] = each.getAbsolutePath();
                    logDirs[1] = SPHelper.getInstance(context).getString("log_dir");
                    String uploadId = request.startUpload(logDirs, postParams.convertToMap(), null);
                    // Only returned ids are tracked, so the listener can later map an id back to
                    // the file to delete.
                    if (!StringUtils.isEmpty(uploadId)) {
                        dumpLogPaths.put(uploadId, each.getAbsolutePath());
                    }
                    Logger.i("Start upload task, dump log file: " + each.getAbsolutePath());
                }
            }
        }
        return succeed;
    }

    /**
     * Clears tracking before stopping, so callbacks from the stopped uploads find no path and
     * delete nothing.
     */
    public void stopReportTask() {
        dumpLogPaths.clear();
        UploadService.stopAllUploads();
        Logger.i("Crash report task stopped");
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public PostParams getPostParams() {
        return postParams;
    }

    /**
     * Query parameters appended to the crash report URL.
     */
    public static class RequestParams {
        /**
         * Reused across calls; getEncodedParams writes every key again each time, so a key keeps
         * no stale value except act.
         */
        private final Map<String, String> params = new HashMap<>();

        /**
         * Values 1, 2 and 3 choose act "pf", "cde" and "pl"; any other value leaves act unset or
         * as an earlier call left it.
         */
        private int action;
        private String param1;
        private String param2;
        private String platId;
        private String splatId;
        private String channel;
        private String customerId;
        private long reportTs;
        private String deviceId;
        private String mac;
        private String appId;
        private String deviceType;
        private String crashDescription;
        private long crashTs;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getP1() {
            return param1;
        }

        public void setP1(String param1) {
            this.param1 = param1;
        }

        public String getP2() {
            return param2;
        }

        public void setP2(String param2) {
            this.param2 = param2;
        }

        public String getPlatId() {
            return platId;
        }

        public void setPlatId(String platId) {
            this.platId = platId;
        }

        public String getSplatId() {
            return splatId;
        }

        public void setSplatId(String splatId) {
            this.splatId = splatId;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public long getReportTs() {
            return reportTs;
        }

        public void setReportTs(long reportTs) {
            this.reportTs = reportTs;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String dt) {
            this.deviceType = dt;
        }

        public String getCrashDescription() {
            return crashDescription;
        }

        public void setCrashDescription(String crashDescription) {
            this.crashDescription = crashDescription;
        }

        public long getCrashTs() {
            return crashTs;
        }

        public void setCrashTs(long crashTs) {
            this.crashTs = crashTs;
        }

        /**
         * Builds key=value pairs joined by '&', URL-encoding each value through HttpUtils and
         * writing null values as empty. Pair order follows HashMap iteration, so it is not fixed.
         * The time value is the current clock in seconds, taken at call time rather than from
         * reportTs.
         */
        public String getEncodedParams() {
            if (action == 1) {
                this.params.put("act", "pf");
            } else if (action == 2) {
                this.params.put("act", "cde");
            } else if (action == 3){
                this.params.put("act", "pl");
            }
            this.params.put("p1", param1);
            this.params.put("p2", param2);
            this.params.put("platid", platId);
            this.params.put("splatid", splatId);
            this.params.put("ch", channel);
            this.params.put("custid", customerId);
            this.params.put("time", "" + (System.currentTimeMillis() / 1000));
            this.params.put("did", deviceId);
            this.params.put("mac", mac);
            this.params.put("appid", appId);
            this.params.put("dt", deviceType);
            this.params.put("cdesc", crashDescription);
            this.params.put("ctime", crashTs + "");

            StringBuilder builder = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = this.params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                // A '&' is added only when another entry follows, so the string never ends with a
                // separator.
                builder.append(entry.getKey()).append("=")
                        .append(entry.getValue() == null ? "" :
                                HttpUtils.getEncodedParam(entry.getValue()))
                        .append(it.hasNext() ? "&" : "");
            }
            return builder.toString();
        }
    }

    /**
     * Fields sent as the upload's parameter map rather than in the URL.
     */
    public static class PostParams {
        private String type;

        private String sessionId;
        private String mac;
        private String ip;
        private String imei;
        private String uid;
        private String appId;
        private String cdeVersion;
        private String geo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCdeVersion() {
            return cdeVersion;
        }

        public void setCdeVersion(String cdeVersion) {
            this.cdeVersion = cdeVersion;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        /**
         * uid, cdever and geo are left out when empty; type, sessionid, mac, ip, imei and appid
         * are always present, possibly with null values.
         */
        public Map<String, String> convertToMap() {
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("sessionid", sessionId);
            params.put("mac", mac);
            params.put("ip", ip);
            params.put("imei", imei);
            if (!StringUtils.isEmpty(uid))
                params.put("uid", uid);
            params.put("appid", appId);
            if (!StringUtils.isEmpty(cdeVersion))
                params.put("cdever", cdeVersion);
            if (!StringUtils.isEmpty(geo))
                params.put("geo", geo);
            return params;
        }
    }
}
