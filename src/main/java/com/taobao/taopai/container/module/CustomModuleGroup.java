/*
 * Caches CustomModule instances in one map, keyed either by a type or by the type joined with an
 * extra key, and creates them on demand through the subclass factory. Some lookups create a
 * missing entry, while others only read the map. The group also fans commit, rollback and destroy
 * out to every cached module, and destroy empties the cache afterwards.
 */
package com.taobao.taopai.container.module;

import java.util.HashMap;
import java.util.Set;

public abstract class CustomModuleGroup {
    /**
     * Plain and keyed entries share this single map. For example, getModule("ab") and
     * getModule("a", "b") resolve to the same entry.
     */
    private final HashMap<String, CustomModule> mModuleInstances = new HashMap<>();

    public abstract CustomModule onCreateModule(String type);

    /**
     * The check is containsKey, so a null returned by onCreateModule is cached as well. Later
     * calls then return that null without calling the factory again.
     */
    public final CustomModule getModule(String type) {
        if (!mModuleInstances.containsKey(type)) {
            mModuleInstances.put(type, onCreateModule(type));
        }
        return mModuleInstances.get(type);
    }

    /**
     * Never creates an instance; it returns null when type + key has not been created yet.
     */
    public final CustomModule getModuleLive(String type, String key) {
        if (!mModuleInstances.containsKey(type + key)) {
            return null;
        }
        return mModuleInstances.get(type + key);
    }

    /**
     * The factory receives only the type, so each distinct key yields a separate instance built
     * for that same type.
     */
    public final CustomModule getModule(String type, String key) {
        if (!mModuleInstances.containsKey(type + key)) {
            mModuleInstances.put(type + key, onCreateModule(type));
        }
        return mModuleInstances.get(type + key);
    }

    /**
     * Only drops the map entry and does not call destroy on the module. To remove a keyed entry,
     * pass type + key.
     */
    public final void removeModule(String type) {
        mModuleInstances.remove(type);
    }

    public final CustomModule getLiveModule(String type) {
        if (!mModuleInstances.containsKey(type)) {
            return null;
        }
        return mModuleInstances.get(type);
    }

    public void onDestroy() {
    }

    /**
     * Order: the group hook runs first, then each module's destroy, then the map is cleared. A
     * getModule call after this builds fresh instances.
     */
    public void destroy() {
        onDestroy();
        Set<String> keySet = mModuleInstances.keySet();
        for (String type : keySet) {
            CustomModule customModule = mModuleInstances.get(type);
            if (customModule != null) {
                customModule.destroy();
            }
        }
        mModuleInstances.clear();
    }

    /**
     * Iterates in HashMap order rather than creation order, and skips null entries that the
     * factory left in the map.
     */
    public final void commit() {
        Set<String> keySet = mModuleInstances.keySet();
        for (String type : keySet) {
            CustomModule customModule = mModuleInstances.get(type);
            if (customModule != null) {
                customModule.commit();
            }
        }
    }

    public final void rollback() {
        Set<String> keySet = mModuleInstances.keySet();
        for (String type : keySet) {
            CustomModule customModule = mModuleInstances.get(type);
            if (customModule != null) {
                customModule.rollback();
            }
        }
    }
}
