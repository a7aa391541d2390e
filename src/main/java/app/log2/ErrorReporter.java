/*
 * Routes caught throwables and error details into KLog under the "Exception" tag. The Throwable
 * entry points all funnel into upload, which ignores null. logWarn, reportError(String, String)
 * and report(Map) call KLog directly. printIfDebug prints the stack trace only when DEBUG is set.
 */
package app.log2;

import app.log.KLog;
import config.AppConfig;

/**
 * 异常信息收集上报
 */
public class ErrorReporter {
    
    /**
     * Copied from AppConfig.DEBUG when the class loads, and read only by printIfDebug.
     */
    public static final boolean DEBUG = AppConfig.DEBUG;
    
    /** 上报异常 */
    @Deprecated
    public static void upload(Throwable e) {
        if (e == null) return;
        KLog.errorWithThrowable("Exception", "Old", "uploadCatchedException", e);
    }
    
    /** 仅在调试模式则打印异常信息 */
    @Deprecated
    public static void printIfDebug(Throwable e) {
        if (e == null) return;
        if (!DEBUG) return;
        e.printStackTrace();
    }

    /** 上报捕获的异常（只记录日志，没有崩溃上报服务） */
    public static void report(Throwable e) {
        upload(e);
    }

    public static void reportError(Throwable e) {
        upload(e);
    }

    public static void reportException(Throwable e) {
        upload(e);
    }

    public static void reportCaught(Throwable e) {
        upload(e);
    }

    public static void logException(Throwable e) {
        upload(e);
    }

    public static void logWarn(Throwable e) {
        if (e == null) return;
        KLog.log(3, "Exception", "Warn", e.getMessage(), e);
    }

    /** 上报一条错误信息 */
    public static void reportError(String where, String message) {
        KLog.error("Exception", where, message);
    }

    /** 上报一组错误字段（errorCode/message/level/type ...） */
    public static void report(java.util.Map<String, String> info) {
        if (info == null) return;
        // A missing "type" key passes null as the second KLog argument, and the whole map goes in
        // as its toString text.
        KLog.error("Exception", info.get("type"), String.valueOf(info));
    }
}
