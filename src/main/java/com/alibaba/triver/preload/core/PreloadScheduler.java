/*
 * Keeps an ordered list of preload job classes for each lifecycle point, runs them when that point
 * fires, and caches their results by class so later code can pick up prebuilt objects. preLoad
 * creates a fresh instance of each job and runs it on a two-thread pool; the one exception is the
 * job named ShopWeexViewPreload, which runs on the caller's thread. getReadyResult and
 * getAndRemoveReadyResult hand out cached results and record, under a caller-given tag, which job
 * produced each hit. The static UA is written by the webview job and read by the worker job.
 */
package com.alibaba.triver.preload.core;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池为单例
 */
public class PreloadScheduler {

    private static final String TAG = "PreloadScheduler";

    /**
     * Stays null until WVRenderPreLoadJob has run, and V8WorkerPreLoadJob skips building a worker
     * while it is empty.
     */
    public static String UA;

    public enum PointType {
        PROCESS_CREATE,
        CREATE_ACTIVITY,
        CREATE_APP,
        CLOSE_APP,
        AFTER_OPEN_PAGE,
        AFTER_APP_INFO,
        PROCESS_DIED
    }


    /**
     * Holds at most 64 waiting tasks. Once both threads are busy and 64 tasks are queued, execute
     * throws and preLoad logs that job as an invoke error.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>(64);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "TriverPreloadScheduler #" + mCount.getAndIncrement());
        }
    };

    private static PreloadScheduler mInstance;

    private Map<PointType, List<Class<? extends IPreloadJob>>> mJobList = new HashMap<>();

    /**
     * Holds at most five results, one per class key. A sixth class evicts the least recently used
     * entry, and a new result of the same class replaces the old one.
     */
    private LruCache<Class, PreloadResultWrapper> mLocalCache = new LruCache<>(5);

    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Maps a caller's tag to the names of the jobs whose results it took, one entry per hit.
     */
    private Map<Long,List<String>> mSucceedPreloadList;

    private PreloadScheduler() {
        mThreadPoolExecutor = new ThreadPoolExecutor(2, 2, 15L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        mSucceedPreloadList = new HashMap<>();
    }

    public static PreloadScheduler getInstance() {
        if (mInstance == null) {
            mInstance = new PreloadScheduler();
        }
        return mInstance;
    }


    /**
     * Adding the same class twice to one point is ignored, but one class may sit under several
     * points.
     */
    public void registerPreLoadJob(PointType type, Class<? extends IPreloadJob> preloadJob) {
        List<Class<? extends IPreloadJob>> jobs = mJobList.get(type);
        if (jobs != null) {
            if (!jobs.contains(preloadJob)) {
                jobs.add(preloadJob);
            }
        } else {
            jobs = new ArrayList<>();
            jobs.add(preloadJob);
            mJobList.put(type, jobs);
        }
    }


    public void preLoad(final PointType type, final Map<String, Object> params) {

        // The global and per-point switches are checked first, so a disabled point creates no job
        // instances.
        if(CommonUtils.closePreloadScheduler()){
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }

        if(CommonUtils.closePreloadSchedulerPoints(type)){
            RVLogger.d(TAG, "PreloadScheduler "+type+" point preload close");
            return;
        }

        final List<Class<? extends IPreloadJob>> jobs = mJobList.get(type);
        if (jobs != null) {
            for (Class<? extends IPreloadJob> jobClass : jobs) {
                if (jobClass != null) {
                    final String clazzName = jobClass.getSimpleName();
                    RVLogger.d(TAG, clazzName + " preload start");
                    try {
                        // Each run needs a public no-argument constructor. If creation fails, the
                        // error is caught below and only that job is skipped.
                        final IPreloadJob instance = jobClass.newInstance();
                        // Only this job runs on the calling thread, so its result is already
                        // cached when preLoad returns.
                        if (TextUtils.equals("ShopWeexViewPreload", instance.getJobName())) {
                            if (CommonUtils.closePreloadSchedulerJob(instance.getJobName())) {
                                RVLogger.d(TAG, "PreloadScheduler " + instance.getJobName() + " job close");
                                continue;
                            }
                            Object retObj = instance.preLoad(params, type);
                            if (retObj != null) {
                                PreloadResultWrapper resultWrapper = new PreloadResultWrapper(instance.getJobName(), retObj);
                                // The key is the result's runtime class, so a lookup finds the
                                // result only with that exact class, not with a supertype.
                                mLocalCache.put(retObj.getClass(), resultWrapper);
                                RVLogger.d(TAG, instance.getJobName() + " preload success");
                            }
                        } else {
                            //out of application
                            mThreadPoolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs later on a pool thread, so the per-job switch is read
                                    // at execution time. Callers that ask before this finishes get
                                    // null.
                                    try {
                                        if (instance != null) {
                                            if (CommonUtils.closePreloadSchedulerJob(instance.getJobName())) {
                                                RVLogger.d(TAG, "PreloadScheduler " + instance.getJobName() + " job close");
                                            } else {
                                                Object retObj = instance.preLoad(params, type);
                                                if (retObj != null) {
                                                    PreloadResultWrapper resultWrapper = new PreloadResultWrapper(instance.getJobName(), retObj);
                                                    mLocalCache.put(retObj.getClass(), resultWrapper);
                                                    RVLogger.d(TAG, instance.getJobName() + " preload success");
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        RVLogger.e(TAG, clazzName + " invoke error", e);
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, clazzName + " invoke error", e);
                    }
                    // For pooled jobs this logs when the task was queued, not when it finished.
                    RVLogger.d(TAG, clazzName + " preload end");
                }
            }
        }
    }


    /**
     * Stores under the given class rather than the object's runtime class, and replaces any entry
     * for that class.
     */
    public <T> void putReadyResult(Class<T> type, IPreloadJob preloadJob, T obj) {
        mLocalCache.put(type, new PreloadResultWrapper(preloadJob.getJobName(), obj));
    }

    /**
     * 如果命中缓存，则从缓存中返回，没命中则返回null
     */
    public synchronized <T> T getReadyResult(long tag, Class<T> clazz) {
        // Leaves the object cached, so every caller with that class gets the same instance. A miss
        // records nothing.
        T retObj = null;
        PreloadResultWrapper resultWrapper = mLocalCache.get(clazz);
        if (resultWrapper != null && resultWrapper.obj != null) {
            try {
                retObj = (T)resultWrapper.obj;

                // Each hit appends the job's name under the tag. For example, two hits with tag 7
                // give a list holding the name twice.
                if (mSucceedPreloadList != null) {
                    List<String> names = mSucceedPreloadList.get(tag);
                    if (names == null) {
                        names = new ArrayList<>();
                        names.add(resultWrapper.name);
                        mSucceedPreloadList.put(tag, names);
                    } else {
                        names.add(resultWrapper.name);
                    }
                }

            } catch (Throwable e) {
                RVLogger.e(TAG, resultWrapper.name + " class cast error", e);
            }
        }
        return retObj;
    }


    /**
     * 如果命中缓存，则从缓存中移除并返回，没命中则返回null
     */
    public synchronized <T> T getAndRemoveReadyResult(long tag, Class<T> clazz) {
        T retObj = null;
        // Removing on read hands each cached object to one caller only. The preload jobs use tag
        // -1 here, so their discards are recorded under -1.
        PreloadResultWrapper resultWrapper = mLocalCache.remove(clazz);
        if (resultWrapper != null && resultWrapper.obj != null) {
            try {
                retObj = (T)resultWrapper.obj;

                if (mSucceedPreloadList != null) {
                    List<String> names = mSucceedPreloadList.get(tag);
                    if (names == null) {
                        names = new ArrayList<>();
                        names.add(resultWrapper.name);
                        mSucceedPreloadList.put(tag, names);
                    } else {
                        names.add(resultWrapper.name);
                    }
                }

            } catch (Throwable e) {
                RVLogger.e(TAG, resultWrapper.name + " class cast error", e);
            }
        }
        return retObj;
    }


    public List<String> getSucceedPreloadName(long tag) {
        // Returns the live list, or null for a tag that never had a hit.
        return mSucceedPreloadList != null ? mSucceedPreloadList.get(tag) : null;
    }

    /**
     * Pairs a cached result with the name of the job that produced it, for the hit bookkeeping.
     */
    private class PreloadResultWrapper {
        public PreloadResultWrapper(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }

        public String name;
        public Object obj;
    }
}
