/*
 * Gives callers two handlers that are created lazily. One runs on a background thread named
 * Unicorn for business initialization, and the other is the shared UI handler. runOnThread always
 * queues work on the background one, while runOnUi runs work immediately when called on the main
 * thread and queues it otherwise.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.basesdk.utils.Handlers;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QiyuInitHandler {

    private static Handler threadHandler;   //业务初始化线程
    private static Handler uiHandler;       //主线程

    static {
        ReportUtil.addClassCallTime(-1215054302);
    }

    /**
     * The method is synchronized so that concurrent first calls create only one background thread
     * handler.
     */
    private static synchronized Handler getThreadHandler() {
        if (threadHandler == null) {
            threadHandler = Handlers.getInstance().newThreadHandler("Unicorn");
        }
        return threadHandler;
    }

    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = Handlers.sharedUiHandler();
        }
        return uiHandler;
    }

    /**
     * Posts the runnable to the business init thread.
     */
    public static void runOnThread(Runnable runnable) {
        getThreadHandler().post(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        // On the main thread the runnable finishes before runOnUi returns, so callers must not
        // assume the work is deferred.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getUiHandler().post(runnable);
        }
    }

}
