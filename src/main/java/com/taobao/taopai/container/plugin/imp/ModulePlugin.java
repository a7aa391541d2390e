/*
 * Reads "action", "module_name" and "module_bundle" from a map payload and shows or closes that
 * module through the module manager from initData. Any other action is ignored, and the callback
 * is never called.
 */
package com.taobao.taopai.container.plugin.imp;

import android.os.Bundle;

import java.util.Map;

public class ModulePlugin extends AbstractRecordPlugin {

    @Override
    public String getName() {
        return "plugin_module";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {

        Map<String, Object> data = (Map<String, Object>) cacheObject;
        String action = (String) data.get("action");

        String moduleName = (String) data.get("module_name");
        Bundle extras = (Bundle) data.get("module_bundle");

        // The action must be non-null, because equals is called on it.
        if (action.equals("showCustomModule")) {
            mModuleManager.showModule(moduleName, extras);
        } else if (action.equals("closeCustomModule")) {
            mModuleManager.closeModule(moduleName);
        }

    }


}
