/*
 * Keeps one engine instance per process name, created through the handler given to setup. Callers
 * go through createJSEngine, which reuses a cached instance or asks the handler for a new one, and
 * removeJSEngine drops an instance from the cache. setup must run before createJSEngine, or
 * creation fails with onFail and returns null.
 */
package com.taobao.pha.core.jsengine;

import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSEngineManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private volatile static JSEngineManager sInstance;
    private IJSEngineHandler mJSEngineHandler;
    private Map<String, IJSEngineInstance> mJSEngineInstanceLocal = new HashMap<String, IJSEngineInstance>();

    private JSEngineManager() {}

    /**
     * Only the handler-creation path hands the callback on without calling it here. Example: with
     * the engine ready, a first call for "main" creates and caches, and a second call for "main"
     * gets the cached instance and an immediate onSuccess.
     */
    private IJSEngineInstance createJSEngineInstance(String processName, AppContext appContext, IJSEngineInstance.IInitCallback callback) {
        IJSEngineInstance instance = mJSEngineInstanceLocal.get(processName);
        if (instance == null && mJSEngineHandler.isJSEngineReady()) {
            instance = mJSEngineHandler.createInstance(processName, appContext, callback);
            mJSEngineInstanceLocal.put(processName, instance);
        } else {
            instance = mJSEngineInstanceLocal.get(processName);
            if (callback != null) {
                if (instance != null) {
                    callback.onSuccess(instance);
                } else {
                    // Reached when nothing is cached and the engine reports not ready.
                    callback.onFail("not found js engine instance instance");
                }
            }
        }
        return instance;
    }

    public static JSEngineManager getInstance() {
        if (sInstance == null) {
            synchronized (JSEngineManager.class) {
                if (sInstance == null) {
                    sInstance = new JSEngineManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Matches by equals on the value and stops at the first hit, so only one entry is removed even
     * if the instance sits under several keys; a null instance does nothing.
     */
    private void removeJSEngineInternal(Map<String, IJSEngineInstance> map, IJSEngineInstance instance) {
        if (instance != null) {
            for (Iterator<Map.Entry<String, IJSEngineInstance>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, IJSEngineInstance> entry = iterator.next();
                if (instance.equals(entry.getValue())) {
                    LogUtils.logd("js engine removed");
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public IJSEngineInstance createJSEngine(String processName, AppContext appContext, IJSEngineInstance.IInitCallback callback) {
        if (mJSEngineHandler != null) {
            return createJSEngineInstance(processName, appContext, callback);
        } else {
            if (callback != null) {
                callback.onFail("JS Engine setup error");
            }
        }
        return null;
    }

    public void removeJSEngine(IJSEngineInstance instance) {
        removeJSEngineInternal(mJSEngineInstanceLocal, instance);
    }

    /**
     * Replacing the handler leaves instances already in the cache untouched.
     */
    public void setup(IJSEngineHandler jsEngineHandler) {
        mJSEngineHandler = jsEngineHandler;
    }
}
