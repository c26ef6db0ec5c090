/*
 * Routes SDK log messages either to Android logcat only or to logcat plus a file logger, prefixing
 * each message with the calling thread's name and id. The public level methods (e/d/i and their
 * Print variants) pick a LeLogMode and hand off to one private router per level. Each router turns
 * "<br>" markers into newlines for logcat but passes the raw text to the file logger. The static
 * state (file logger, version string and the set of tags kept off the console mirror) is set up
 * once in the static initializer before any call. Helpers also build diagnostic reports by putting
 * a device header before a file's text or before a filtered logcat dump.
 */
package com.lecloud.sdk.http.logutils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.lecloud.sdk.http.httputils.DataUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

@TargetApi(Build.VERSION_CODES.DONUT)
public class LeLog {
    /**
     * Multi-line banner whose lines are separated by "<br>" markers; ePringShenShou puts it before
     * the message.
     */
    public static String shenshou;
    private static LeFileLogger fileLogger;
    /**
     * Reported as the player SDK version in the headers built by readFileSdcardFile and
     * getCurrentLog.
     */
    private static String sdkVersion = "4.4";
    /**
     * Tags in this set are still written to the file logger but get no extra "LeFileLogger" logcat
     * line in the ConsoleFile paths; only "console" is added here.
     */
    private static Set<String> consoleTags = new HashSet<String>();

    static {
        consoleTags.add("console");
        // Created here, so the file-targeted paths call fileLogger without a null check; only
        // clearLog checks it.
        fileLogger = new LeFileLogger();
        shenshou = "<br>" +
                "  ┃＼╭╭╭╭╭／┃<br>" +
                "  ┃　　　　　　　┃ 　<br>" +
                "  ┃　　　━　　　┃<br>" +
                "  ┃　┳┛　┗┳　┃糟糕，憋不住拉出来了啦～<br>" +
                "  ┃　　　　　　　┃<br> " +
                " ┃　  ╰┬┬┬╯　 ┃<br> " +
                " ┃　　 ╰—╯　  ┃ <br> " +
                " ┗━┓　　　┏━┛<br>" +
                "　　  ┃　　　┃　　<br> " +
                "　　 ┃　　　┃ <br>" +
                "　　  ┃　　　┗━━━┓ <br>" +
                "　　  ┃　　　　　　　┣━━━━┓ <br>" +
                "　　  ┃　　　　　　　┏━━━━┛ 　　◢<br> " +
                "　　 ┗┓┓┏━┳┓┏┛ 　　　　　　◢◤◢◣<br>" +
                "　　 　 ┃┫┫　┃┫┫ 　　　　　　◢◣◢◤█◣<br> " +
                "　　 　┗┻┛　┗┻┛ 　　　　　◢█◢◣◥◣█◣<br> ";
    }

    public static void clearLogCate() {

        try {
            // Clears the device log buffer by running the logcat command; any failure is only
            // printed.
            Runtime.getRuntime().exec("logcat -c");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearLog() {
        if (fileLogger != null) {
            fileLogger.freeLogFolder();
        }
    }

    /**
     * Returns a header (SDK version, device name, brand, API level) followed by the file's text
     * decoded as UTF-8; if opening or reading fails, the error is printed and only the header is
     * returned.
     */
    public static String readFileSdcardFile(String fileName) throws IOException {
        String res = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            //获取文件长度
            int length = fin.available();
            // The buffer is sized from available() and filled with a single read call.
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        StringBuilder mBuilder = new StringBuilder("");
        mBuilder.append("===============================================================\n");
        mBuilder.append("播放器sdk版本:" + sdkVersion).append("\n");
        mBuilder.append("设备名称:" + DataUtils.getDeviceName()).append("\n");
        mBuilder.append("设备品牌:" + DataUtils.getBrandName()).append("\n");
        mBuilder.append("android版本:" + Build.VERSION.SDK_INT).append("\n");
        mBuilder.append(res);
        return mBuilder.toString();
    }

    /**
     * Builds the same header as readFileSdcardFile, then appends logcat's current buffer filtered
     * to the player tags listed below; if the command fails, only the header is returned.
     */
    public static String getCurrentLog() {
        StringBuilder mBuilder = new StringBuilder("");
        mBuilder.append("===============================================================\n");
        mBuilder.append("播放器sdk版本:" + sdkVersion).append("\n");
        mBuilder.append("设备名称:" + DataUtils.getDeviceName()).append("\n");
        mBuilder.append("设备品牌:" + DataUtils.getBrandName()).append("\n");
        mBuilder.append("android版本:" + Build.VERSION.SDK_INT).append("\n");
        Process process = null;
        BufferedReader reader = null;
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");// 系统命令
            // With -d logcat dumps the buffer and exits, so the read loop ends at end of stream;
            // "-v time" adds timestamps and -s silences every tag not listed.
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("time");
            commandLine.add("-s");
            commandLine.add("cdelog");
            commandLine.add("LeFileLogger");
            commandLine.add("LECMediaPlayer");
            commandLine.add("LetvPlayer.java");
            commandLine.add("LecPlayerPlus.java");
            process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 20480);
            String line = "";
            while ((line = reader.readLine()) != null) {
                mBuilder.append(line).append("\n");
            }
            // The closing separator is appended only when the whole dump was read without an
            // IOException.
            mBuilder.append("===============================================================\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroyed in finally, so the logcat child does not outlive this call even after a
            // read error.
            if (process != null) {
                process.destroy();
            }
        }
        return mBuilder.toString();
    }

    /**
     * Gives "[main-1]" for a thread named main with id 1; each routed message starts with this.
     */
    public static String getPrefix() {
        StringBuilder buf = new StringBuilder();
        String curThreadName = Thread.currentThread().getName();
        long id = Thread.currentThread().getId();
        buf.append("[").append(curThreadName).append("-").append(id).append("]");
        return buf.toString();
    }

    /**
     * Returns the printed stack trace of tr, or "" when tr is null or any throwable in its cause
     * chain is an UnknownHostException.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr != null) {
            // network lookup failures are not worth a stack trace
            for (Throwable cause = tr; cause != null; cause = cause.getCause()) {
                if (cause instanceof UnknownHostException) {
                    return "";
                }
            }

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, false);
            tr.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        } else {
            return "";
        }
    }

    /**
     * Console-only error: the message, a newline, then the trace text; nothing goes to the file
     * logger.
     */
    public static void e(String TAG, String msg, Throwable tr) {
        String error = msg + "\n" + getStackTraceString(tr);
        logToTarget(LeLogMode.KLogConsoleOnly, TAG, error);

    }

    private static void logWithThrowable(LeLogMode target, String tag,
                                         String content, Throwable t) {
        // With a null throwable, or one caused by a host lookup failure, the content only gains a
        // trailing newline.
        content = content + "\n" + getStackTraceString(t);

        logToTarget(target, tag, content);
    }

    public static void ePrint(String tag, String msg) {
        logToTarget(LeLogMode.KLogConsoleFile, tag, msg);
    }

    public static void ePrint(String tag, String msg, Throwable tr) {
        logWithThrowable(LeLogMode.KLogConsoleFile, tag, msg, tr);
    }

    /**
     * Logs the banner, thread prefix and msg to logcat under the caller's tag with "<br>" turned
     * into newlines, and writes the raw text with its markers to the file logger; consoleTags is
     * not consulted.
     */
    public static void ePringShenShou(String tag, String msg) {
        String msgAll = shenshou;
        msgAll += getPrefix() + msg;
        Log.e(tag, msgAll.replaceAll("<br>", "\n"));
        fileLogger.writeError(tag, msgAll);
    }

    /**
     * Error router: ConsoleFile logs an "[ERROR][tag]" line under the fixed "LeFileLogger" tag
     * unless the tag is in consoleTags, then always writes to the file; ConsoleOnly logs under the
     * caller's tag and never writes to the file.
     */
    private static void logToTarget(LeLogMode target, String tag, String msg) {
        StringBuilder buf = new StringBuilder();
        buf.append(getPrefix()).append(msg);
        String msgAll = buf.toString();
        if (LeLogMode.KLogConsoleFile == target) {
            // For example, tag "console" is written to the file but not mirrored to logcat.
            if (!consoleTags.contains(tag)) {
                Log.e("LeFileLogger", "[ERROR][" + tag + "]" + msgAll.replaceAll("<br>", "\n"));
            }
            fileLogger.writeError(tag, msgAll);
        } else {
            Log.e(tag, msgAll.replaceAll("<br>", "\n"));
        }
    }

    public static void d(String tag, String msg) {
        logDebugTo(LeLogMode.KLogConsoleOnly, tag, msg);

    }

    public static void dPrint(String tag, String msg) {
        logDebugTo(LeLogMode.KLogConsoleFile, tag, msg);
    }

    /**
     * Debug counterpart of logToTarget, using Log.d, the "[DEBUG]" marker and writeDebug.
     */
    private static void logDebugTo(LeLogMode target, String tag, String msg) {
        StringBuilder buf = new StringBuilder();
        buf.append(getPrefix()).append(msg);
        String msgAll = buf.toString();
        if (LeLogMode.KLogConsoleFile == target) {
            if (!consoleTags.contains(tag)) {
                Log.d("LeFileLogger", "[DEBUG][" + tag + "]" + msgAll.replaceAll("<br>", "\n"));
            }
            fileLogger.writeDebug(tag, msgAll);
        } else {
            Log.d(tag, msgAll.replaceAll("<br>", "\n"));
        }
    }

    public static void i(String tag, String msg) {
        logInfoTo(LeLogMode.KLogConsoleOnly, tag, msg);
    }

    public static void iPrint(String tag, String msg) {
        logInfoTo(LeLogMode.KLogConsoleFile, tag, msg);
    }

    /**
     * Info counterpart of logToTarget, using Log.i, the "[INFO]" marker and writeInfo.
     */
    private static void logInfoTo(LeLogMode target, String tag, String msg) {
        StringBuilder buf = new StringBuilder();
        buf.append(getPrefix()).append(msg);
        String msgAll = buf.toString();
        if (LeLogMode.KLogConsoleFile == target) {
            if (!consoleTags.contains(tag)) {
                Log.i("LeFileLogger", "[INFO][" + tag + "]" + msgAll.replaceAll("<br>", "\n"));
            }
            fileLogger.writeInfo(tag, msgAll);
        } else {
            Log.i(tag, msgAll.replaceAll("<br>", "\n"));
        }
    }

    /**
     * Appends one indented line per frame of the current thread's stack after the message, then
     * sends the text through the debug router to the chosen target.
     */
    public static void logStackTrace(LeLogMode target, String tag, String msg) {
        StringBuilder buf = new StringBuilder();
        buf.append(getPrefix()).append(msg).append(" stacktrace:" + "\n");
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = 0, count = stack.length; i < count; i++) {
            buf.append("    " + stack[i] + "\n");
        }

        String info = buf.toString();
        logDebugTo(target, tag, info);

    }

    /**
     * Uses fileLogger directly, without the null check done in clearLog.
     */
    public static void freeLogFiles() {
        fileLogger.freeLogFiles();
    }

    /**
     * KLogConsoleOnly goes to logcat under the caller's tag; KLogConsoleFile goes to the file
     * logger and, for tags outside consoleTags, also to logcat under "LeFileLogger".
     */
    public enum LeLogMode {
        KLogConsoleOnly, KLogConsoleFile
    }
}
