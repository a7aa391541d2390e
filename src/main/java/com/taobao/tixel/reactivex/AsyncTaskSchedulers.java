package com.taobao.tixel.reactivex;

import android.os.AsyncTask;

import schedulers.IoScheduler;

import com.quanoto.base.util.StringUtils;

/**
 * Wraps AsyncTask's two shared executors; SERIAL runs its tasks one at a time, in order.
 */
public class AsyncTaskSchedulers {
    public static final StringUtils THREAD_POOL = IoScheduler.fromExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    public static final StringUtils SERIAL = IoScheduler.fromExecutor(AsyncTask.SERIAL_EXECUTOR);

}
