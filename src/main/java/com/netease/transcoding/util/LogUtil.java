/*
 * Logs transcoding messages to logcat and, once initLogFile has opened a writer, to a timestamped
 * file on external storage, through one lazily created instance that also implements the SDK's
 * VcloudLog interface. Each level method first compares the message level with the configured
 * threshold and hands passing messages to the synchronized printLog, which formats a line and
 * appends it through the shared FileWriter. Whether a message also goes to logcat depends on the
 * method and, for some, on a caller flag or the static debug flag. Until initLogFile succeeds,
 * mWriter is null and file output is skipped, while the threshold stays WARN.
 */
package com.netease.transcoding.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.vcloud.video.AbstractLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * log工具
 */
public class LogUtil implements AbstractLog.VcloudLog{
    /**
     * When true, e(tag, msg, tr) also writes to logcat; no other method's logcat output depends on
     * it.
     */
    public static boolean debug = false;

    static {
        ReportUtil.addClassCallTime(212272232);
        ReportUtil.addClassCallTime(633604689);
    }


    /**
     * 静态单例
     */
    public static final class InstanceHolder {
        public static LogUtil instance;

        static {
            ReportUtil.addClassCallTime(2130153253);
            // The JVM runs this initializer once, on the first instance() call, so every caller
            // shares one writer and one level.
            instance = new LogUtil();
        }
    }

    public static LogUtil instance() {
        return InstanceHolder.instance;
  }

    /**
     * Private so code outside this class cannot create further instances.
     */
    private LogUtil() {
    }

    /**
     * log level
     */
    public enum LogLevel {
        /**
         * 错误
         */
        ERROR,
        /**
         * 警告
         */
        WARN,
        /**
         * 调试
         */
        DEBUG,
        /**
         * 详细(并不是很重要)
         */
        DETAIL,
        /**
         * 常用信息
         */
        INFO
    }

    /**
     * A message passes when this ordinal is at least the message level's ordinal. The order is
     * ERROR 0, WARN 1, DEBUG 2, DETAIL 3, INFO 4, so with the default WARN only e and w reach the
     * file, and INFO lets every level through.
     */
    private LogLevel mLogLevel = LogLevel.WARN;

    private FileWriter mWriter;


    /**
     * Second-resolution timestamp used as the log file name.
     */
    private DateFormat formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    /**
     * Per-line timestamp, also stamped as create_time in the device header.
     */
    private DateFormat formatter_log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    /**
     * 写入日志文件，logcat为true时同时输出到logcat
     */
    public void e(String tag, String msg, boolean logcat ) {
        // Always true, since ERROR has the lowest ordinal; logcat output here depends only on the
        // caller's flag.
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, formatter_log, "error", null, tag);
        }
        if (logcat) {
            tag = "Transcode_" + tag;
            Log.e(tag, msg);
        }
    }

    /**
     * 以分隔线包围的形式写入日志文件
     */
    public void i(String tag, String msg, boolean logcat ) {
        // Passes only when the level is INFO, the highest ordinal; the dashes make the entry stand
        // out in the file.
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog("------------ " + msg + " ------------", formatter_log, "info", null, tag);
        }
        if (logcat) {
            tag = "Transcode_" + tag;
            msg = "------------ " + msg + " ------------";
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, formatter_log, "error", null, tag);
        }
        // Unlike the Throwable variant, this always goes to logcat, whatever the debug flag, under
        // the Transcode_ prefix.
        tag = "Transcode_" + tag;
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            // In the file, the stack trace replaces the usual line header (see printLog).
            printLog(msg, formatter_log, "error", tr, tag);
        }
        if (debug) {
            tag = "Transcode_" + tag;
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public void w(String tag, String msg) {
        // Passes at every level except ERROR; both warning variants also always go to logcat.
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, formatter_log, "warning", null, tag);
        }
        tag = "Transcode_" + tag;
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, formatter_log, "warning", tr, tag);
        }
        tag = "Transcode_" + tag;
        Log.w(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        // Writes to the file only, and only when the level is INFO.
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog(msg, formatter_log, "info", null, tag);
        }
        if (debug) {
            tag = "Transcode_" + tag;
        }
    }

    @Override
    public void d(String tag, String msg) {
        // Passes for DEBUG, DETAIL or INFO; writes to the file only.
        if (mLogLevel.ordinal() >= LogLevel.DEBUG.ordinal()) {
            printLog(msg, formatter_log, "debug", null, tag);
        }
        if (debug) {
            tag = "Transcode_" + tag;
        }
    }

    @Override
    public void v(String tag, String msg) {
        // Passes for DETAIL or INFO; writes to the file only.
        if (mLogLevel.ordinal() >= LogLevel.DETAIL.ordinal()) {
            printLog(msg, formatter_log, "detail", null, tag);
        }
        if (debug) {
            tag = "Transcode_" + tag;
        }
    }


    /**
     * Synchronized so that lines from different threads are appended one at a time to the single
     * shared writer.
     */
    private synchronized void printLog(String msg,
                                       DateFormat formatter_log,
                                       String type,
                                       Throwable tr,
                                       String tag) {
        // Checked on every call: if storage is not mounted, the line is dropped even when a writer
        // is open.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            System.out.println("writeLogToFile not ready");
            return;
        }
        String date = formatter_log.format(new Date());
        // Format is [type] time threadId/tag: msg, e.g. [error] <time> 12/Player: open failed.
        String line = "[" + type + "] " + date + " " + Thread.currentThread().getId() + "/" + tag + ": " + msg + "\n";

        // With a Throwable, the whole line becomes the message plus the stack trace, so type,
        // time, thread and tag are not written for it.
        if (tr != null) {
            line = msg + '\n' + android.util.Log.getStackTraceString(tr) + '\n';
        }

        // Flushed after each line; write failures are printed and swallowed, so logging never
        // throws to the caller.
        if (mWriter != null) {
            try {
                mWriter.write(line);
                mWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void initLogFile(Context context, LogLevel logLevel) {
        // Once a writer exists, later calls change nothing, not even the level.
        if (mWriter != null){
            return;
        }

        // Applied before any file work, so the level holds even if opening the file fails below;
        // null keeps the current level.
        if (logLevel != null) {
            mLogLevel = logLevel;
        }
        String fileName = formatter_file_name.format(new Date());
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/Netease/Transcode/";

        // Dots in the package name become directory levels, e.g. com.example.app gives
        // .../Netease/Transcode/com/example/app/.
        String userName = context.getPackageName().replace(".", "/");
        fileDir = fileDir + userName + "/";
        File fileObject = new File(fileDir);
        if (!fileObject.exists()) {
            fileObject.mkdirs();
        }
        fileObject = null;

        fileName = fileDir + "log_android_transcode_"
                + fileName + ".log";

        try {
            File file = new File(fileName);
            // The writer is opened, in append mode, only for a file that did not exist yet; if the
            // name is already taken, mWriter stays null and file logging stays off.
            if (!file.exists()) {
                boolean create = file.createNewFile();
                mWriter = new FileWriter(fileName, true);
                // The device header is written only when this call created the file, so it sits at
                // the top of the log.
                if (create) {
                    try {
                        mWriter.write(collectDeviceInfo(context));
                        mWriter.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is printed and leaves mWriter null.
            e.printStackTrace();
        }
    }


    /**
     * 获取系统及设备相关信息
     *
     * @return
     */
    private String collectDeviceInfo(Context ctx) {
        // Builds the header for a new log file; any exception stops collection and returns what
        // was appended so far, without the trailing blank line.
        StringBuffer sb = new StringBuffer();
        try {
            DeviceInfoHelper helper = new DeviceInfoHelper(ctx);

            sb.append("create_time = " + formatter_log.format(new Date()) + "\n");
            sb.append("vendor = " + Build.MANUFACTURER + "\n");
            sb.append("model = " + Build.MODEL + "\n");
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            sb.append("device_id = " + helper.getDeviceId() + "\n");

            if (helper.connectivityManager == null) {
                helper.connectivityManager = (ConnectivityManager) helper.context.getSystemService("connectivity");
            }
            NetworkInfo networkInfo = helper.connectivityManager.getActiveNetworkInfo();
            // Fallback kept when a mobile subtype matches none of the cases below, e.g. subtypes
            // 1, 2, 4, 7 and 11 stay 2G.
            String network = "2G";
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == 1) {
                    // 1: TYPE_WIFI
                    network = "WIFI";
                } else if (networkInfo.getType() == 0) {
                    // 0: TYPE_MOBILE，按子类型区分 2G/3G/4G
                    switch (networkInfo.getSubtype()) {
                        // Subtype 0 is resolved by type name. A mobile link with no default proxy
                        // host counts as 3G only if the helper reports a fast network, otherwise
                        // it stays 2G. A proxy host gives wap, and any other name gives null,
                        // printed as the text null.
                        case 0: {
                            String typeName = networkInfo.getTypeName();
                            if (typeName.equalsIgnoreCase("WIFI")) {
                                network = "WIFI";
                            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                                if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                    if (helper.isFastMobileNetwork()) {
                                        network = "3G";
                                    }
                                } else {
                                    network = "wap";
                                }
                            } else {
                                network = null;
                            }
                            break;
                        }
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            break;
                        case 3:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            network = "3G";
                            break;
                        case 13:
                            network = "4G";
                            break;
                        // Other subtypes report their own name, with TD-SCDMA, WCDMA and CDMA2000
                        // mapped to 3G; any other name is printed as it is.
                        default:
                            network = networkInfo.getSubtypeName();
                            if (network != null && network.equalsIgnoreCase("TD-SCDMA") || "WCDMA".equalsIgnoreCase(network)
                                    || "CDMA2000".equalsIgnoreCase(network)) {
                                network = "3G";
                            }
                            break;
                    }
                } else {
                    // Network is active but its type is neither 0 nor 1.
                    network = "unknown";
                }
            } else {
                // No network that is both active and available.
                network = "no";
            }
            sb.append("network = " + network + "\n");
            sb.append("isp = " + helper.getIsp() + "\n");
            // Fixed text, not read from the build.
            sb.append("sdk_version = v2.5.1\n");

            // Ends with an empty line that separates the header from the log lines.
            sb.append("\r\n");
        } catch (Exception e) {
        }
        return sb.toString();
    }

}
