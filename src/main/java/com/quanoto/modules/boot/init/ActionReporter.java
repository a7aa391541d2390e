package com.quanoto.modules.boot.init;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the start-up actions that are reported in a batch: report queues an action, flush hands
 * every queued action to TrackReporter in order and empties the queue.
 */
public class ActionReporter {
    private static final List<BaseAction> sPending = new ArrayList<>();

    private ActionReporter() {
    }

    public static void report(BaseAction action) {
        if (action == null) {
            return;
        }
        synchronized (sPending) {
            sPending.add(action);
        }
    }

    public static void flush() {
        List<BaseAction> actions;
        synchronized (sPending) {
            actions = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (BaseAction action : actions) {
            TrackReporter.report(null, action);
        }
    }
}
