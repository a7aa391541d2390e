// Stand-in for the DAI (on-device compute) SDK's model registry. There is no compute engine here: a
// registered model is kept by its name ("n") and never runs; unregistering drops it.
// register and registerModel are the same call (the two load managers use one or the other).
package com.tmall.android.dai;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskLauncher {

    private static final Map<String, JSONObject> MODELS = new LinkedHashMap<String, JSONObject>();

    /** 0 when the model is kept; -1 when it has no name. */
    public static synchronized int registerModel(JSONObject model) {
        String name = model != null ? model.getString("n") : null;
        if (name == null || name.isEmpty()) {
            return -1;
        }
        MODELS.put(name, model);
        return 0;
    }

    public static int register(JSONObject model) {
        return registerModel(model);
    }

    /** The engine's state; 1 is started. No engine runs here: always 0. */
    public static int getStatus() {
        return 0;
    }

    /** The model kept under that name, or null. */
    public static synchronized JSONObject getRegisteredModel(String name) {
        return MODELS.get(name);
    }

    public static synchronized void unregisterModel(String name) {
        MODELS.remove(name);
    }
}
