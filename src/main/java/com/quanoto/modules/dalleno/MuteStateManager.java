/*
 * Holds the process-wide mute flag for feed players, created lazily with double-checked locking
 * and starting as muted. setMuted stores the new value and passes it to every registered listener,
 * and addListener ignores null and duplicates.
 */
package com.quanoto.modules.dalleno;

import java.util.ArrayList;
import java.util.List;

public class MuteStateManager {
    public volatile static MuteStateManager instance;
    // 全局静音首次默认为true
    public boolean muted = true;

    public List<FeedCoverMask.MuteListener> listeners = new ArrayList<>();

    public static MuteStateManager getInstance() {
        if (instance == null) {
            synchronized (MuteStateManager.class) {
                if (instance == null) {
                    instance = new MuteStateManager();
                }
            }
        }
        return instance;
    }

    public void addListener(FeedCoverMask.MuteListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners are notified even when the value has not changed.
     */
    public void setMuted(boolean isMuted) {
        muted = isMuted;
        // 通知所有的监听者更新静音状态
        for (FeedCoverMask.MuteListener listener : listeners) {
            listener.onMuteChanged(isMuted);
        }
    }

    public void removeListener(FeedCoverMask.MuteListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
