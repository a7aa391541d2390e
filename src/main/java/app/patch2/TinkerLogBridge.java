/*
 * Forwards every Tinker log call to KLog's formatted methods with "Tinker" as the first argument,
 * keeping the tag, format string and arguments. Verbose and debug both go to the debug level, and
 * stack-trace calls pass the throwable along with the format.
 */
package app.patch2;

import app.log.KLog;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class TinkerLogBridge implements ShareTinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... obj) {
        KLog.debugFormatted("Tinker", tag, msg, obj);
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        KLog.infoFormatted("Tinker", tag, msg, obj);
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        KLog.warnFormatted("Tinker", tag, msg, obj);
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        KLog.debugFormatted("Tinker", tag, msg, obj);
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        KLog.errorFormatted("Tinker", tag, msg, obj);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        KLog.errorFormattedWithThrowable("Tinker", tag, format, tr, obj);
    }
}
