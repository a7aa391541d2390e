// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.module.trackerlistener;

import com.ut.mini.UTTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTTrackerListenerMgr {

    private static final UTTrackerListenerMgr INSTANCE = new UTTrackerListenerMgr();

    private final List<UTTrackerListener> listeners = new CopyOnWriteArrayList<>();

    public static UTTrackerListenerMgr getInstance() {
        return INSTANCE;
    }

    public void registerListener(UTTrackerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(UTTrackerListener listener) {
        listeners.remove(listener);
    }

    public void send(UTTracker tracker, Map<String, String> data) {
        for (UTTrackerListener l : listeners) {
            l.send(tracker, data);
        }
    }
}
