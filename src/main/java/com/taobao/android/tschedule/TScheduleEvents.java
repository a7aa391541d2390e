/*
 * Keeps a static registry of version-change listeners: callers register with addListener, and
 * notifyVersionChanged calls each one in order on the caller's thread.
 */
package com.taobao.android.tschedule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TScheduleEvents {

    /**
     * Copy-on-write lets listeners add or remove themselves during a notification, since the loop
     * iterates a snapshot; duplicates are kept and notified twice.
     */
    private static final List<ScheduleEventListener> sEventListeners = new CopyOnWriteArrayList<>();


    public static void notifyVersionChanged(String lastVersion, String currentVersion) {
        for (ScheduleEventListener listener : sEventListeners) {
            listener.onVersionChanged(lastVersion, currentVersion);
        }

    }

    public static boolean addListener(ScheduleEventListener listener) {
        return sEventListeners.add(listener);
    }

    public static boolean removeListener(ScheduleEventListener listener) {
        // Removes only one occurrence of a listener added more than once.
        return sEventListeners.remove(listener);
    }


    public interface ScheduleEventListener {
        /**
         * 版本变更回调
         */
        void onVersionChanged(String lastVersion, String currentVersion);
    }
}
