/*
 * Routes log messages by level, either to the TLog adapter or, in local-only mode, to
 * android.util.Log. When a debug id is set, it also queues formatted records for remote upload.
 * enqueueRecord builds each record and offers it to a shared queue. Whichever caller flips the
 * flushing flag starts a background runnable, which drains the queue through flushQueue.
 * flushQueue batches consecutive records that share a source and type and sends each batch through
 * uploadLog to the remote log API. The reporting methods queue records only once enable has stored
 * a non-empty id.
 */
package com.tmall.android.dai.internal.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tlog.adapter.AdapterForTLog;

import edge.compute.client.sdk.app.AppContext;
import edge.compute.client.sdk.app.remote.RemoteCaller;
import edge.compute.client.sdk.app.util.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class LogUtil {

    static {
        ReportUtil.addClassCallTime(1568338451);
    }

    /**
     * SimpleDateFormat is not thread-safe, so enqueueRecord formats timestamps while holding this
     * instance's lock.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    public static boolean enabled = false;
    /**
     * Sent with every upload as the debugId parameter. isEnabled also requires it to be non-empty.
     */
    public static String debugId;
    public static boolean localLogOnly = false;

    /**
     * Filled by enqueueRecord and drained by flushQueue. Its capacity is Integer.MAX_VALUE, so
     * offer does not block.
     */
    public static BlockingQueue<LogEntry> logQueue = new LinkedBlockingQueue<LogEntry>();
    /**
     * True while a drain runnable holds it. enqueueRecord schedules a new drainer only if it can
     * switch this flag from false to true.
     */
    public static AtomicBoolean flushing = new AtomicBoolean(false);

    public static void enable(String id) {
        enabled = true;
        debugId = id;
        // Errors from the native call are ignored, such as UnsatisfiedLinkError when the library
        // is not loaded. The Java-side flags are already set before the call.
        try {
            nataiveSetLog(true, false);
        } catch (Throwable t) {

        }
    }

    public static String buildTag(String tag) {
        return "DAI-java." + tag;
    }

    /**
     * Drains the queue until it has stayed empty for 2 seconds, grouping records while their
     * source and type stay the same. For example, three java/debug records become one
     * newline-joined message. A following java/error record first sends that batch and then starts
     * a new one. The record's source is passed as uploadLog's first argument and its type as the
     * second.
     */
    public static synchronized void flushQueue() {
        try {
            StringBuilder sb = new StringBuilder();
            String lastLogTag = null;
            String lastLogType = null;
            boolean flushing = true;
            while (flushing) {
                // The 2-second wait lets records that arrive shortly after a drain begins join
                // this drain instead of needing a new runnable.
                LogEntry entry = logQueue.poll(2, TimeUnit.SECONDS);
                if (entry != null) {
                    if (!TextUtils.equals(lastLogType, entry.type) || !TextUtils.equals(lastLogTag, entry.source)) {
                        if (sb.length() > 0) {
                            uploadLog(lastLogTag, lastLogType, sb.toString());
                            sb.delete(0, sb.length());
                        }
                        lastLogType = entry.type;
                        lastLogTag = entry.source;
                        sb.append(entry.message);
                    } else {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(entry.message);
                        // This length check runs only after a record is appended to a batch with
                        // the same source and type. A batch can therefore pass 2000 characters
                        // before it is sent, and a single message is never split.
                        if (sb.length() > 2000) {
                            uploadLog(entry.source, entry.type, sb.toString());
                            sb.delete(0, sb.length());
                        }
                    }
                } else {
                    flushing = false;
                }
            }
            // Sends whatever is left once the queue has stayed empty. If the poll is interrupted
            // instead, the catch below drops the pending batch without uploading it.
            if (sb.length() > 0) {
                uploadLog(lastLogTag, lastLogType, sb.toString());
            }
        } catch (InterruptedException ignored) {

        }
    }

    public static boolean isTLogDebugEnabled() {
        String logLevel = AdapterForTLog.getLogLevel("DAI-java");
        // True for every adapter level except L and V, including a null level.
        return !TextUtils.equals("L", logLevel) && !TextUtils.equals("V", logLevel);
    }

    public static boolean isEnabled() {
        return enabled && !TextUtils.isEmpty(debugId);
    }

    public static void logByLevel(String level, String tag, String message, Throwable throwable) {
        if (TextUtils.equals(level, "V")) {
            if (localLogOnly) {
                // 本地不输出V级别日志
                buildTag(tag);
            } else {
                AdapterForTLog.logv(buildTag(tag), message);
            }
        } else if (TextUtils.equals(level, "D")) {
            if (localLogOnly) {
                // 本地不输出D级别日志
                buildTag(tag);
            } else {
                AdapterForTLog.logd(buildTag(tag), message);
            }
        } else if (TextUtils.equals(level, "I")) {
            if (localLogOnly) {
                // 本地不输出I级别日志
                buildTag(tag);
            } else {
                AdapterForTLog.logi(buildTag(tag), message);
            }
        } else if (TextUtils.equals(level, "W")) {
            if (localLogOnly) {
                Log.w(buildTag(tag), message, throwable);
            } else {
                AdapterForTLog.logw(buildTag(tag), message, throwable);
            }
        } else if (TextUtils.equals(level, "E")) {
            if (localLogOnly) {
                Log.e(buildTag(tag), message, throwable);
            } else {
                AdapterForTLog.loge(buildTag(tag), message, throwable);
            }
        }
    }

    public static void reportConfig(String message) {
        if (isEnabled()) {
            // Config records use the tag DAI and the level C, which enqueueRecord maps to the type
            // config.
            enqueueRecord("java", "C", "DAI", message, null);
        }
    }

    public static void logDebug(String tag, String message) {
        logByLevel("D", tag, message, null);
    }

    public static void logDebugAndReport(String tag, String message) {
        logByLevel("D", tag, message, null);
        if (isEnabled()) {
            enqueueRecord("java", "D", tag, message, null);
        }
    }

    public static void logError(String tag, String message) {
        logByLevel("E", tag, message, null);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        logByLevel("E", tag, message, throwable);
    }

    public static void logErrorAndReport(String tag, String message) {
        logByLevel("E", tag, message, null);
        if (isEnabled()) {
            enqueueRecord("java", "E", tag, message, null);
        }
    }

    public static void logErrorWithThrowableAndReport(String tag, String message, Throwable throwable) {
        logByLevel("E", tag, message, throwable);
        if (isEnabled()) {
            enqueueRecord("java", "E", tag, message, throwable);
        }
    }

    public static void logInfo(String tag, String message) {
        logByLevel("I", tag, message, null);
    }

    public static void logInfoAndReport(String tag, String message) {
        logByLevel("I", tag, message, null);
        if (isEnabled()) {
            enqueueRecord("java", "I", tag, message, null);
        }
    }

    public static void logResult(String tag, String message) {
        logResultAndReport(tag, message, null);
    }

    public static void logResultAndReport(String tag, String message, Throwable throwable) {
        // Logged locally at debug level but queued with level M, which enqueueRecord maps to the
        // type result.
        logByLevel("D", tag, message, throwable);
        if (isEnabled()) {
            enqueueRecord("java", "M", tag, message, throwable);
        }
    }

    public static void logNative(String level, String tag, String message) {
        if (isEnabled()) {
            // Level P with a non-null tag marks a record as coming from Python. Any other
            // combination counts as native. Both kinds are queued at level D whatever level was
            // given, and neither is written to the local log.
            if (tag != null && TextUtils.equals(level, "P")) {
                enqueueRecord("python", "D", tag, message, null);
            } else {
                enqueueRecord("native", "D", tag, message, null);
            }
        }
    }

    public static void logWarn(String tag, String message) {
        logByLevel("W", tag, message, null);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        logByLevel("W", tag, message, throwable);
    }

    public static void logWarnAndReport(String tag, String message) {
        logByLevel("W", tag, message, null);
        if (isEnabled()) {
            enqueueRecord("java", "W", tag, message, null);
        }
    }

    public static void enqueueRecord(String source, String level, String tag, String message, Throwable throwable) {
        try {
            StringBuilder sb = new StringBuilder();
            // The formatted time ends with a space, and the level marker below starts with
            // another, so the line holds two spaces there. For example, a java error "boom"
            // becomes the timestamp, two spaces, then "E/EC_J boom".
            synchronized (timeFormat) {
                sb.append(timeFormat.format(System.currentTimeMillis())).append(" ");
            }
            final LogEntry entry = new LogEntry();
            if (TextUtils.equals(level, "V") || TextUtils.equals(level, "D") || TextUtils.equals(level, "I")) {
                entry.type = "debug";
                sb.append(" D");
            } else if (TextUtils.equals(level, "W")) {
                entry.type = "warn";
                sb.append(" W");
            } else if (TextUtils.equals(level, "E")) {
                entry.type = "error";
                sb.append(" E");
            } else if (TextUtils.equals(level, "M")) {
                entry.type = "result";
                sb.append(" D");
            } else if (TextUtils.equals(level, "C")) {
                entry.type = "config";
                sb.append(" C");
            } else {
                entry.type = "debug";
                sb.append(" D");
            }
            sb.append("/EC_");
            // Source java gives J and python gives P. Any other source, including native, gives C.
            if (TextUtils.equals(source, "java")) {
                sb.append("J");
            } else if (TextUtils.equals(source, "python")) {
                sb.append("P");
            } else {
                sb.append("C");
            }
            sb.append(" ");
            sb.append(message);
            if (throwable != null) {
                sb.append("\n").append(Log.getStackTraceString(throwable));
            }
            entry.message = sb.toString();
            entry.source = source;
            logQueue.offer(entry);
            // Only the caller that switches the flag from false to true schedules a drainer. Other
            // callers rely on the running drainer to pick up their record.
            if (flushing.compareAndSet(false, true)) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        do {
                            try {
                                flushQueue();
                            } catch (Exception e) {
                                AdapterForTLog.loge(buildTag("LogUtil"), e.getMessage(), e);
                            }
                            // The flag is cleared and then taken again if records remain. A record
                            // offered after the 2-second poll timed out, but before this line,
                            // found the flag set and scheduled nothing, so this loop drains it.
                            flushing.set(false);
                        } while (!logQueue.isEmpty() && flushing.compareAndSet(false, true));
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure while building or queueing a record is logged here and never reaches the
            // caller.
            AdapterForTLog.loge(buildTag("LogUtil"), t.getMessage(), t);
        }
    }

    public static void uploadLog(String crpCode, String type, String message) {
        HashMap<String, String> mtopParams = new HashMap<String, String>();
        // The request carries debugId, the batch type, the first argument under the key "level",
        // and the batch text as "content". flushQueue passes the record source (java, python or
        // native) as that first argument.
        mtopParams.put("debugId", debugId);
        mtopParams.put("type", type);
        mtopParams.put("level", crpCode);
        mtopParams.put("content", message);

        // The listener only logs the outcome at debug level. Nothing retries a failed upload, and
        // the batch is not requeued.
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AdapterForTLog.logd(buildTag("LogUtil"), "onError, response=" + mtopResponse);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AdapterForTLog.logd(buildTag("LogUtil"), "onSuccess, response=" + mtopResponse);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AdapterForTLog.logd(buildTag("LogUtil"), "onSystemError, response=" + mtopResponse);
            }
        };

        RemoteCaller.getInstance().request(AppContext.ApiNames.UPLOAD_LOG, mtopParams, listener);
    }

    private static native void nataiveSetLog(boolean enabled, boolean nativeLocalLog);

    /**
     * type is one of debug, warn, error, result or config. source is the source string given to
     * enqueueRecord, and message is the fully formatted line that gets uploaded.
     */
    public static class LogEntry {
        public String type;
        public String source;
        public String message;

        static {
            ReportUtil.addClassCallTime(146362465);
        }
    }
}
