// Stand-in for the logger of the ARTC real-time audio/video SDK (com.taobao.artc); writes to android.util.Log.
package com.taobao.artc.utils;

import android.util.Log;

public final class ArtcLog {

    private static volatile boolean sPrintLog = true;
    private static volatile boolean sUseTlog;
    private static volatile Object sCallbackHandle;

    private ArtcLog() {
    }

    public static void setPrintLog(boolean print) {
        sPrintLog = print;
    }

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static void setArtcLogCallbackHandle(Object handle) {
        sCallbackHandle = handle;
    }

    public static void onArtcLog(int severity, String msg) {
        if (sPrintLog) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, severity)), "ArtcNative", String.valueOf(msg));
        }
    }

    private static String join(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        Throwable t = null;
        if (args != null) {
            for (Object a : args) {
                if (a instanceof Throwable) {
                    t = (Throwable) a;
                } else {
                    sb.append(' ').append(a);
                }
            }
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        if (sPrintLog) {
            Log.d(String.valueOf(tag), join(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (sPrintLog) {
            Log.i(String.valueOf(tag), join(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(String.valueOf(tag), join(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(String.valueOf(tag), join(msg, args));
    }

    public static void d(String msg) {
        d("Artc", msg);
    }

    public static void i(String msg) {
        i("Artc", msg);
    }

    public static void w(String msg) {
        w("Artc", msg);
    }

    public static void e(String msg) {
        e("Artc", msg);
    }
}
