// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.module.trackerlistener;

import com.ut.mini.UTTracker;

import java.util.Map;

public abstract class UTTrackerListener {

    public String trackerListenerName() {
        return getClass().getName();
    }

    public void send(UTTracker tracker, Map<String, String> data) {
    }
}
