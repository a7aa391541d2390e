/*
 * Keeps one CanvasCallScheduler per non-empty key, shared by every holder that acquires that key,
 * with a list of holders for reference counting. acquireScheduler creates the scheduler on first
 * use but does not start it, so callers must call start themselves. releaseScheduler drops a
 * holder and, when the list becomes empty, quits the scheduler and removes the key. dispose quits
 * every scheduler regardless of holders. All map access synchronizes on schedulerMap.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Canvas scheduler管理器
 */
public class CanvasCallSchedulerManager {

    /**
     * CanvasCallScheduler列表
     */
    private Map<String, SchedulerItem> schedulerMap = new HashMap<>();

    /**
     * single instance
     */
    private static CanvasCallSchedulerManager instance;

    /**
     * get instance
     *
     * @return CanvasCallSchedulerManager
     */
    public static synchronized CanvasCallSchedulerManager getInstance() {
        // Lazy singleton; getInstance is static synchronized, so two first callers cannot create
        // two managers.
        if (instance == null) {
            instance = new CanvasCallSchedulerManager();
        }
        return instance;
    }

    /**
     * constructor
     */
    private CanvasCallSchedulerManager() {
    }

    /**
     * acquire scheduler by key
     *
     * @param key      scheduler key
     * @param duplicateCheck duplicate Check
     * @return scheduler
     */
    public CanvasCallScheduler acquireScheduler(String key, Object duplicateCheck) {
        // An empty or null key returns null, and no holder is recorded.
        CanvasCallScheduler scheduler = null;
        if (!TextUtils.isEmpty(key)) {
            synchronized (schedulerMap) {
                SchedulerItem item = schedulerMap.get(key);

                if (item == null) {
                    scheduler = new CanvasCallScheduler(key);
                    item = new SchedulerItem();
                    item.scheduler = scheduler;
                    item.holders = new ArrayList<>();
                    schedulerMap.put(key, item);
                } else {
                    scheduler = item.scheduler;
                }

                // A holder is recorded once per key: acquiring with A, A, then B leaves [A, B], so
                // releasing A and then B quits the scheduler.
                if (!item.holders.contains(duplicateCheck)) {
                    item.holders.add(duplicateCheck);
                }
            }
        }
        return scheduler;
    }

    /**
     * @param key       scheduler key
     * @param holderRef container ref
     */
    public void releaseScheduler(String key, Object holderRef) {
        // A null holder or empty key makes release a no-op.
        if (!TextUtils.isEmpty(key) && holderRef != null) {
            synchronized (schedulerMap) {
                SchedulerItem item = schedulerMap.get(key);
                if (item != null) {
                    List<Object> holders = item.holders;
                    if (holders != null && holders.contains(holderRef)) {
                        holders.remove(holderRef);
                    }
                    // holder数为0时释放对应的调度器
                    if (holders != null && holders.size() <= 0) {
                        // quit leaves the scheduler with a fresh unstarted thread; the entry is
                        // removed, so the next acquire for this key builds a new scheduler.
                        item.scheduler.quit();
                        item.scheduler = null;
                        schedulerMap.remove(key);
                    }
                }
            }
        }
    }

    /**
     * dispose scheduler
     */
    public void dispose() {
        // Quits every held scheduler and forgets the entries.
        synchronized (schedulerMap) {
            for (SchedulerItem item : schedulerMap.values()) {
                if (item != null && item.scheduler != null) {
                    item.scheduler.quit();
                    item.scheduler = null;
                }
            }
            // After clearing, every key starts from scratch with an empty holder list.
            schedulerMap.clear();
        }
    }

    /**
     * scheduler item
     */
    private class SchedulerItem {

        /**
         * holdersRefs
         */
        public List<Object> holders;

        /**
         * scheduler
         */
        public CanvasCallScheduler scheduler;
    }
}
