// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini;

import android.app.Application;

import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private final Map<String, UTTracker> trackers = new HashMap<>();
    private final List<UTPlugin> plugins = new CopyOnWriteArrayList<>();
    private Application application;
    private IUTApplication utApplication;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public synchronized UTTracker getTracker(String trackId) {
        UTTracker tracker = trackers.get(trackId);
        if (tracker == null) {
            tracker = new UTTracker();
            trackers.put(trackId, tracker);
        }
        return tracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
    }

    public void turnOffAutoPageTrack() {
    }

    public void updateUserAccount(String userId, String nick, String userSite) {
        defaultTracker.setGlobalProperty("_userId", userId);
        defaultTracker.setGlobalProperty("_userNick", nick);
    }

    public void registerPlugin(UTPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void unregisterPlugin(UTPlugin plugin) {
        plugins.remove(plugin);
    }

    /** Hands a hit to each plugin that asked for its event id. */
    void dispatch(Map<String, String> data) {
        int eventId;
        try {
            eventId = Integer.parseInt(data.get(UTHitBuilders.FIELD_EVENT_ID));
        } catch (NumberFormatException e) {
            return;
        }
        for (UTPlugin plugin : plugins) {
            int[] ids = plugin.getAttentionEventIds();
            if (ids == null) {
                continue;
            }
            for (int id : ids) {
                if (id == eventId) {
                    plugin.onEventDispatch(data.get(UTHitBuilders.FIELD_PAGE), eventId,
                            data.get(UTHitBuilders.FIELD_ARG1), data.get(UTHitBuilders.FIELD_ARG2),
                            data.get(UTHitBuilders.FIELD_ARG3), data);
                    break;
                }
            }
        }
    }
}
