/*
 * Global logging facade for the engine. Each level method checks one static on/off switch,
 * prefixes the tag with "JarvisWE." and the message with a level marker, then passes the result to
 * logcat helpers and to an optional remote adapter. The switch, adapter and current DAG name are
 * process-wide statics set by their setters, and every call reads them, so a setter affects all
 * later calls.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JarvisLog {
    static {
        ReportUtil.addClassCallTime(1747400347);
    }

    /**
     * Prepended to every tag, so a caller tag "Core" appears as "JarvisWE.Core".
     */
    private static String sLogTag = "JarvisWE.";
    /**
     * Master switch checked by each public level method and inside the logcat loops; it starts
     * enabled.
     */
    private static boolean sIsPrintLog = true;
    /**
     * Null until set; remote forwarding is skipped while it is null.
     */
    private static RemoteLogAdapter sRemoteLogAdapter;
    /**
     * When non-empty, remote tags are prefixed with "[name] " so messages can be grouped by the
     * DAG that was running.
     */
    private static String sRunDagName = "";

    public static void setLogSwitcher(boolean isPrintLog) {
        sIsPrintLog = isPrintLog;
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter remoteLogAdapter) {
        sRemoteLogAdapter = remoteLogAdapter;
    }

    public static void setRunDagName(String dagName) {
        sRunDagName = dagName;
    }

    public static boolean getLogStatus() {
        return sIsPrintLog;
    }

    /**
     * Receives the remote copy of each message, with tag and message already prefixed.
     */
    public interface RemoteLogAdapter {
        void logE(String tag, String msg);

        void logW(String tag, String msg);

        void logI(String tag, String msg);

        void logD(String tag, String msg);
    }

    /**
     * The throwable goes to logcat with the last chunk and is appended as text to the remote
     * message.
     */
    public static void e(String tag, String log, Throwable throwable) {
        if (getLogStatus()) {
            tag = sLogTag + tag;
            log = "[error] " + log;
            toLogcatE(tag, log, throwable);
            toRemoteE(tag, log, throwable);
        }
    }

    public static void e(String tag, String log) {
        e(tag, log, null);
    }

    public static void w(String tag, String log) {
        if (getLogStatus()) {
            tag = sLogTag + tag;
            log = "[warning] " + log;
            toLogcatW(tag, log, null);
            toRemoteW(tag, log);
        }
    }

    public static void inf(String tag, String logPattern, Object... argv) {
        if (getLogStatus()) {
            try {
                // Formats before prefixing; a pattern that does not match its arguments throws,
                // and the catch drops the message after printing the stack trace.
                String log = String.format(logPattern, argv);
                tag = sLogTag + tag;
                log = "[info] " + log;
                toLogcatI(tag, log, null);
                toRemoteI(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String tag, String log) {
        if (getLogStatus()) {
            tag = sLogTag + tag;
            log = "[debug] " + log;
            toLogcatD(tag, log, null);
            toRemoteD(tag, log);
        }
    }

    /**
     * Same formatting behaviour as inf, but at debug level.
     */
    public static void df(String tag, String logPattern, Object... argv) {
        if (getLogStatus()) {
            try {
                String log = String.format(logPattern, argv);
                tag = sLogTag + tag;
                log = "[debug] " + log;
                toLogcatD(tag, log, null);
                toRemoteD(tag, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void toLogcatE(String tag, String log, Throwable throwable) {
        // Emits the message in 1000-character pieces: 2500 characters become 1000, 1000, then 500,
        // and only the final piece carries the throwable. The switch is rechecked before every
        // piece.
        while (getLogStatus()) {
            if (log.length() > 1000) {
                String subLog = log.substring(0, 1000);
                Log.e(tag, subLog);
                log = log.substring(1000);
            } else {
                Log.e(tag, log, throwable);
                break;
            }
        }

    }

    private static void toLogcatW(String tag, String log, Throwable throwable) {
        while (getLogStatus()) {
            if (log.length() > 1000) {
                String subLog = log.substring(0, 1000);
                Log.w(tag, subLog);
                log = log.substring(1000);
            } else {
                Log.w(tag, log, throwable);
                break;
            }
        }

    }

    private static void toLogcatI(String tag, String log, Throwable throwable) {
        while (getLogStatus()) {
            if (log.length() > 1000) {
                log.substring(0, 1000);
                log = log.substring(1000);
            } else {
                break;
            }
        }
    }

    private static void toLogcatD(String tag, String log, Throwable throwable) {
        while (getLogStatus()) {
            if (log.length() > 1000) {
                log.substring(0, 1000);
                log = log.substring(1000);
            } else {
                break;
            }
        }
    }

    public static void toRemoteE(String tag, String log, Throwable throwable) {
        if (sRemoteLogAdapter != null) {
            try {
                // Prefixes the DAG name when one is set, e.g. "[home] JarvisWE.Core"; anything the
                // adapter throws is printed and swallowed, so remote logging cannot propagate an
                // exception to the caller.
                tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
                if (throwable == null) {
                    sRemoteLogAdapter.logE(tag, log);
                } else {
                    // With a throwable, the remote message becomes the log text, a newline, then
                    // the throwable's message, a colon and its full stack trace.
                    sRemoteLogAdapter.logE(tag, log + "\n" + exceptionToMsg(throwable, throwable.getMessage()));
                }
            } catch (Throwable throwableLocal) {
                throwableLocal.printStackTrace();
            }
        }
    }

    public static void toRemoteW(String tag, String log) {
        if (sRemoteLogAdapter != null) {
            try {
                tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
                sRemoteLogAdapter.logW(tag, log);
            } catch (Throwable throwableLocal) {
                throwableLocal.printStackTrace();
            }
        }
    }

    public static void toRemoteI(String tag, String log) {
        if (sRemoteLogAdapter != null) {
            try {
                tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
                sRemoteLogAdapter.logI(tag, log);
            } catch (Throwable throwableLocal) {
                throwableLocal.printStackTrace();
            }
        }
    }

    public static void toRemoteD(String tag, String log) {
        if (sRemoteLogAdapter != null) {
            try {
                tag = (TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ") + tag;
                sRemoteLogAdapter.logD(tag, log);
            } catch (Throwable throwableLocal) {
                throwableLocal.printStackTrace();
            }
        }
    }

    /**
     * Returns defMsg unchanged for a null throwable; otherwise it builds "message:" followed by
     * the printed stack trace, leaving out the message when it is null.
     */
    private static String exceptionToMsg(Throwable e, String defMsg) {
        String result = defMsg;
        if (e != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            if (result != null) {
                pw.append(result);
            }
            pw.append(":");
            e.printStackTrace(pw);
            result = writer.toString();
        }
        return result;
    }

}
