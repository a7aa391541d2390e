/*
 * Exposes RxJava schedulers backed by Android's two AsyncTask executors: the shared thread pool,
 * and the serial executor that runs tasks one at a time.
 */
package com.taobao.tixel.reactivex;

import android.os.AsyncTask;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Scheduler;

public class AsyncTaskSchedulers {
    public static final Scheduler THREAD_POOL = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);

    public static final Scheduler SERIAL = Schedulers.from(AsyncTask.SERIAL_EXECUTOR);

}
