/*
 * Supplies the JS bridge with its native modules. LogisticDetailJsManager passes an instance to
 * the bridge builder through addHybridManager, and the bridge calls createHybridModules to get the
 * module objects it exposes to the script. Each call builds a new list of seven module instances.
 */
package com.taobao.cainiao.logistic.hybrid;

import com.milavan.bifrost.jsbridge.BifrostHybridManager;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridAdEngineModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridAdServerModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridHandlerManagerModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridNativeHelpModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridRequestNetworkModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridUIHelpModule;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridUIHelpStorageModule;

import java.util.ArrayList;
import java.util.List;

public class LogisticJsHybrid implements BifrostHybridManager {
    @Override
    public List<BaseHybridModule> createHybridModules() {
        // Both the list and the modules are new on every call, so separate calls never share a
        // module object; the list keeps the order in which modules are added.
        List<BaseHybridModule> moduleList = new ArrayList<BaseHybridModule>();
        moduleList.add(new JsHybridRequestNetworkModule());
        moduleList.add(new JsHybridUIHelpModule());
        moduleList.add(new JsHybridUIHelpStorageModule());
        moduleList.add(new JsHybridNativeHelpModule());
        moduleList.add(new JsHybridHandlerManagerModule());
        moduleList.add(new JsHybridAdServerModule());
        moduleList.add(new JsHybridAdEngineModule());
        return moduleList;
    }
}
