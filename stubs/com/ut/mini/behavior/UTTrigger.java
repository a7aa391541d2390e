// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.behavior;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class UTTrigger {

    private static final UTTrigger INSTANCE = new UTTrigger();

    private final Map<String, Set<UTTriggerObserver>> triggers = new ConcurrentHashMap<>();

    public static UTTrigger getInstance() {
        return INSTANCE;
    }

    public void registerTrigger(String key, UTTriggerObserver observer) {
        if (key == null || observer == null) {
            return;
        }
        Set<UTTriggerObserver> set = triggers.get(key);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            triggers.put(key, set);
        }
        set.add(observer);
    }

    public void unRegisterTrigger(String key, UTTriggerObserver observer) {
        Set<UTTriggerObserver> set = key == null ? null : triggers.get(key);
        if (set != null) {
            set.remove(observer);
        }
    }
}
