/*
 * Defines a handler that runs a named JS API call with string arguments against an app context and
 * engine instance, and later tears it down.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;

public interface IJSApi {

    public void call(AppContext appContext, IJSEngineInstance jsEngineInstance,
                     String name, String args);

    public void destroy();
}
