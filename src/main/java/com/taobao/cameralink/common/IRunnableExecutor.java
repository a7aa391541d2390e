package com.taobao.cameralink.common;

/**
 * Runs a piece of work on the thread it stands for (a GL thread, say).
 */
public interface IRunnableExecutor {

    void post(Runnable runnable) throws Throwable;
}
