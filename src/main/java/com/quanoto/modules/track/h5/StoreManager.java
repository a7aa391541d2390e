package com.quanoto.modules.track.h5;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Values that H5 pages save with "storeSave" and read back with "storeGet", kept per business key
 * for the life of the process.
 */
public class StoreManager {
    private static final StoreManager INSTANCE = new StoreManager();

    private final Map<String, Map<String, JSONObject>> stores = new HashMap<>();

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized JSONObject getValue(String businessKey, String key) {
        Map<String, JSONObject> store = stores.get(businessKey);
        return store == null ? null : store.get(key);
    }

    public synchronized void saveValue(String businessKey, String key, JSONObject value) {
        Map<String, JSONObject> store = stores.get(businessKey);
        if (store == null) {
            store = new HashMap<>();
            stores.put(businessKey, store);
        }
        store.put(key, value);
    }
}
