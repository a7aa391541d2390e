package com.taobao.tixel.reactivex;

import android.os.AsyncTask;

import schedulers.IoScheduler;

import reactive.StringUtils2;

/**
 * Wraps AsyncTask's two shared executors; SERIAL runs its tasks one at a time, in order.
 */
public class AsyncTaskSchedulers {
    public static final StringUtils2 THREAD_POOL = IoScheduler.fromExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    public static final StringUtils2 SERIAL = IoScheduler.fromExecutor(AsyncTask.SERIAL_EXECUTOR);

}
