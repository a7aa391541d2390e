/*
 * Hands out Android Handlers bound to the main looper or to background HandlerThreads that are
 * created, started and reused per tag from a map guarded by its own lock. The single instance from
 * getInstance owns that map, so handlers sharing a tag share one thread and run posted work in
 * order. Threads are named "HT-" plus the tag, with "Default" for null or empty tags.
 */
package com.qiyukf.nimlib.common.infra;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public final class Handlers {
    private static final String DEFAULT_TAG = "Default";
    private static Handlers instance = null;
    private static Handler sharedUiHandler;
    /**
     * Tag to started thread; entries are only added, so each thread stays running for the process
     * lifetime.
     */
    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private Handlers() {
    }

    private HandlerThread getHandlerThread(String tag) {
        HandlerThread handlerThread;
        synchronized (threads) {
            handlerThread = threads.get(tag);
            if (handlerThread == null) {
                handlerThread = new HandlerThread(nameOfTag(tag));
                handlerThread.start();
                threads.put(tag, handlerThread);
            }
        }
        return handlerThread;
    }

    public static synchronized Handlers getInstance() {
        Handlers handlers;
        synchronized (Handlers.class) {
            if (instance == null) {
                instance = new Handlers();
            }
            handlers = instance;
        }
        return handlers;
    }

    private String nameOfTag(String tag) {
        return "HT-" + (TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
    }

    public static Handler newUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Created on first call and returned on every later call.
     */
    public static Handler sharedUiHandler() {
        if (sharedUiHandler == null) {
            sharedUiHandler = new Handler(Looper.getMainLooper());
        }
        return sharedUiHandler;
    }

    /**
     * Uses the key "Default", a separate map entry from an empty tag even though both threads get
     * the same name.
     */
    public final Handler newThreadHandler() {
        return newThreadHandler(DEFAULT_TAG);
    }

    public final Handler newThreadHandler(String tag) {
        return new Handler(getHandlerThread(tag).getLooper());
    }
}
