/*
 * Supplies Android Handlers: some bound to the main looper, and some bound to background
 * HandlerThreads. The singleton instance creates and starts one thread per tag on first use, then
 * keeps it in a map for reuse.
 */
package com.qiyukf.basesdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 处理器工具类。
 */
public final class Handlers {

    private static Handlers instance;

    private static Handler sharedUiHandler;

    static {
        ReportUtil.addClassCallTime(1166709663);
    }

    public static Handler newUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler sharedUiHandler() {
        if (sharedUiHandler == null) {
            sharedUiHandler = newUiHandler();
        }
        return sharedUiHandler;
    }

    public static synchronized Handlers getInstance() {
        if (instance == null) {
            instance = new Handlers();
        }
        return instance;
    }

    /**
     * Keyed by the raw tag, so null and "" are separate keys even though both of their threads are
     * named "HT-Default".
     */
    private final HashMap<String, HandlerThread> threads;

    private Handlers() {
        threads = new HashMap<>();
    }

    public Handler newThreadHandler() {
        return newThreadHandler("Default");
    }

    public Handler newThreadHandler(String threadTag) {
        return new Handler(getHandlerThread(threadTag).getLooper());
    }

    private String nameOfTag(String threadTag) {
        return "HT-" + (TextUtils.isEmpty(threadTag) ? "Default" : threadTag);
    }

    /**
     * Holding the lock across lookup, start and put gives each tag one thread even with concurrent
     * callers. The thread is started here, before newThreadHandler reads its looper.
     */
    private HandlerThread getHandlerThread(String threadTag) {
        synchronized (threads) {
            HandlerThread thread = threads.get(threadTag);
            if (thread == null) {
                thread = new HandlerThread(nameOfTag(threadTag));
                thread.start();
                threads.put(threadTag, thread);
            }
            return thread;
        }
    }

}
