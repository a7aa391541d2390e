package app.log2;

import app.log.KLog;
import config.AppConfig;

/**
 * 异常信息收集上报
 */
public class ErrorReporter {
    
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
        // Outside debug builds the throwable is silently dropped; a null throwable is ignored in
        // every build.
        if (!DEBUG) return;
        e.printStackTrace();
    }
}
