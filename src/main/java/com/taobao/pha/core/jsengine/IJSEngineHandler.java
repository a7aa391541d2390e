/*
 * Creates engine instances per process name; JSEngineManager checks isJSEngineReady before calling
 * createInstance and caches the result.
 */
package com.taobao.pha.core.jsengine;

import com.taobao.pha.core.tabcontainer.AppContext;

public interface IJSEngineHandler {
    IJSEngineInstance createInstance(String processName, AppContext appContext, IJSEngineInstance.IInitCallback callback);
    void reportJSError(String error, String type);

    boolean isJSEngineReady();

    boolean supportMultiProcess(String processName);
}
