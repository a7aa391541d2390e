/*
 * Turns captured errors into feedback reports. Each LogRecord is written to Logcat, optionally
 * appended as formatted text to a log file in the cache directory, and posted as form fields
 * through HttpRequests. reportException and logToFile both go through recordLog and reportError,
 * which share a static timestamp, so at most one report leaves per 60 seconds and the rest are
 * dropped. uploadLogFile later sends the whole accumulated file in one post outside that window.
 * The constructor is private and logFilePath is set inside getInstance, so every instance method
 * runs after the path is known.
 */
package com.quanoto.common.utils;

import com.quanoto.base.util.StringUtils;

import android.util.Log;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 回传日志至反馈的单例类:
 * 1.将捕获的错误以post方式回传至反馈;
 * 2.将日志记录于文件中;
 * 3.将日志文件回传至反馈;
 *
 */
public final class FeedbackLogger {
    private static String TAG = "LogPostToFeedBack";
    private static FeedbackLogger instance;
    // 默认错误代码
    private static String DEFAULT_ERROR_CODE = "82007008";
    // 网络错误代码
    private static String NETWORK_ERROR_CODE = "82007009";
    // 问题反馈ID 标识来源
    private static String FEEDBACK_ID = "82007022";
    // 问题反馈title
    private static String DEFAULT_TITLE = "android log exception";
    // 上次日志回传时间，目前在一分钟之内不能重复回传
    private static long lastReportTime = 0;
    // 日志记录文件的路径
    private static String logFilePath = null;

    private FeedbackLogger() {

    }

    /**
     * 系统使用该方法获取此类的单例
     */
    public static synchronized FeedbackLogger getInstance() {
        if (instance == null) {
            instance = new FeedbackLogger();
        }

        if (logFilePath == null) {
            // The path is the cache directory plus exampleLogPostFeedBack.log, computed once and
            // reused for every later call.
            logFilePath = CacheDirUtils.getCacheDir(HTApplication.getInstance().getApplicationContext(), null)
                    .getAbsolutePath() + File.separator + "exampleLogPostFeedBack.log";
        }

        return instance;
    }

    /**
     * 将日志封装
     */
    private String formatRecord(LogRecord logRecord) {
        // A null record yields an empty string rather than a header-only report.
        if (logRecord == null) {
            return "";
        }

        // The output has up to three sections: a device summary line, a reason line such as
        // "reason=timeout [com.foo.Bar]" (or "[NULL]" without a source class), and the stack text
        // when a throwable is present.
        StringBuilder sb = new StringBuilder();

        // 输出基本的client基础机器信息
        sb.append(DeviceInfo.getDeviceSummary()).append("\n");

        // message
        sb.append("reason=").append(logRecord.getMessage()).append(" [")
                .append(logRecord.sourceClass != null ? logRecord.sourceClass.getName() : "NULL").append("]")
                .append("\n");

        // 输出exception
        if (logRecord.throwable != null) {
            sb.append(stackTraceToString(logRecord.throwable)).append("\n");
        }
        return sb.toString();
    }

    /**
     * 获得异常信息，包括堆栈信息等
     */
    private String stackTraceToString(Throwable t) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace already writes the Caused by chain, and the loop then prints each
        // cause's full trace once more on its own.
        t.printStackTrace(printWriter);
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        return result.toString();
    }

    /**
     * Collects the five form fields of one post. The user name comes from UserInfoStore when
     * logged in, otherwise a fixed placeholder, and the content is the formatRecord text.
     */
    private Map<String, String> buildPostParams(LogRecord logRecord, String title, String errorCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("feedbackId", String.valueOf(FEEDBACK_ID));
        map.put("productId", String.valueOf(errorCode));
        map.put("userName", UserInfoStore.isLoggedIn(HTApplication.getInstance().getApplicationContext()) ? UserInfoStore.userName : "No User Name");
        map.put("title", title);

        String content = formatRecord(logRecord);
        map.put("content", content);

        return map;
    }

    /**
     * Only recordLog calls this, and always with a null errorMessage, so the append step is
     * skipped. A record without a throwable then gets a message-less Exception, which makes
     * formatRecord print a stack trace from this call site and leaves resolveErrorCode to decide
     * on important alone.
     */
    private void reportError(LogRecord logRecord, String errorMessage) {
        if (logRecord == null) {
            Logger.error("LogPostToFeedBack post data is null");
            return;
        }

        if (StringUtils.isNotBlank(errorMessage)) {
            logRecord.appendMessage(errorMessage);
        }

        if (logRecord.throwable == null) {
            logRecord.throwable = new Exception(errorMessage);
        }

        // The window is checked after the message and throwable are filled in, and only reports
        // that pass advance it. A burst therefore keeps the first record and drops the rest,
        // including their file write.
        if (System.currentTimeMillis() - lastReportTime < 60 * 1000) {
            Logger.error("LogPostToFeedBack postErrorLog can not post twice in 1 minutes");
            return;
        }

        lastReportTime = System.currentTimeMillis();

        // The Logcat tag is the class's toString, e.g. "class com.foo.Bar", or "null" when no
        // source class was given.
        Log.e("" + logRecord.sourceClass, logRecord.getMessage(), logRecord.throwable);

        if (logRecord.saveToFile) {
            appendToLogFile(formatRecord(logRecord));
        }
        // No callback is passed, so the outcome of this post is not observed.
        postToFeedback(logRecord, null);

    }

    /**
     * important decides the error code and saveToFile decides whether the text is appended to the
     * file.
     */
    private void recordLog(Class className, String message, Throwable e, boolean important, boolean saveToFile) {
        LogRecord logRecord = new LogRecord(className, message, e);
        logRecord.important = important;
        logRecord.saveToFile = saveToFile;
        reportError(logRecord, null);
    }

    /**
     * Appends to the same file that uploadLogFile later reads. FileUtils throws RuntimeException
     * on I/O failure, and it is caught here so a failed write does not reach the caller.
     */
    private void appendToLogFile(String content) {
        try {
            // 追加记录
            FileUtils.writeFile(logFilePath, content, true);
        } catch (Exception ee) {
            Logger.error("write file fail: " + logFilePath + " | " + content, ee);
        }
    }

    /**
     * SocketTimeoutException and UnknownHostException are not subclasses of SocketException, so
     * each needs its own test. important is checked last, so any record from reportException gets
     * the network code whatever its throwable.
     */
    private String resolveErrorCode(LogRecord logRecord) {
        return logRecord.throwable instanceof SocketException ? NETWORK_ERROR_CODE :
                (logRecord.throwable instanceof SocketTimeoutException ? NETWORK_ERROR_CODE :
                        ((logRecord.throwable instanceof UnknownHostException ? NETWORK_ERROR_CODE :
                                (logRecord.important ? NETWORK_ERROR_CODE : DEFAULT_ERROR_CODE))));
    }

    /**
     * Any exception from building the fields or starting the request is logged under TAG and
     * swallowed. The title is e.g. "android log exception-ExampleLogFile" for a file upload, or
     * the bare default title when tag is blank.
     */
    private void postToFeedback(LogRecord logRecord, HttpRequests.ErrorCallback callback) {
        try {
            String errorCode = resolveErrorCode(logRecord);
            String title = DEFAULT_TITLE + (StringUtils.isBlank(logRecord.tag) ? "" : "-" + logRecord.tag);
            new HttpRequests().post("http://feedback.example/ft/commentInner.fb", null,
                    buildPostParams(logRecord, title, errorCode), null, null, callback);
        } catch (Exception ee) {
            Log.e(TAG,"LogPostToFeedBack post data error", ee);
        }
    }

    /**
     * Marks the record important and does not write it to the file.
     */
    public void reportException(Class className, String message, Throwable e) {
        recordLog(className, message, e, true, false);
    }

    /**
     * Writes the record to the file and posts it, unless the 60-second window drops it.
     */
    public void logToFile(Class className, String message, Throwable e) {
        recordLog(className, message, e, false, true);
    }

    /**
     * Bypasses the 60 s window. The file is deleted once the server has answered; it is kept when
     * the post throws or no answer comes (-90006, e.g. the network is down).
     */
    public void uploadLogFile() {
        // The file is read as GBK. readFile returns null when the file is absent, which becomes
        // empty text and skips the upload, and it throws RuntimeException if reading fails.
        StringBuilder logs = FileUtils.readFile(logFilePath, "GBK");
        String logContent = logs != null ? logs.toString() : "";
        if (!StringUtils.isBlank(logContent)) {
            // The whole file becomes the message, so the reason line carries every stored entry.
            // This post also skips Logcat and the file append.
            LogRecord logRecord = new LogRecord(FeedbackLogger.class, logContent, null); // null表示不输出堆栈信息Throwable
            logRecord.tag = "ExampleLogFile";
            postToFeedback(logRecord, new HttpRequests.ErrorCallback() {
                @Override
                public void onSuccess(org.json.JSONObject body) {
                    FileUtils.deleteRecursively(logFilePath);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (errorCode != -90006) {
                        FileUtils.deleteRecursively(logFilePath);
                    }
                }
            });
        }
    }
}
