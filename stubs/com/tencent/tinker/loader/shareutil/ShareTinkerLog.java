// Stand-in for Tinker's loader log (com.tencent.tinker.loader.shareutil.ShareTinkerLog; Tinker gets
// stand-ins): forwards to the log implementation set by the app, else to android.util.Log.
package com.tencent.tinker.loader.shareutil;

import android.util.Log;

public class ShareTinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static volatile TinkerLogImp sImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }

    /**
     * Only the warning level is offered here; Tinker's class also has the other levels.
     */
    public static void w(String tag, String msg, Object... obj) {
        TinkerLogImp imp = sImp;
        if (imp != null) {
            imp.w(tag, msg, obj);
            return;
        }
        String text = msg;
        if (msg != null && obj != null && obj.length > 0) {
            try {
                text = String.format(msg, obj);
            } catch (RuntimeException e) {
                text = msg;
            }
        }
        Log.w(tag, text == null ? "" : text);
    }
}
