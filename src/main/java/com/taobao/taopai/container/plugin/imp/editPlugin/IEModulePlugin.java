/*
 * Reads a command map holding an action, a module name and an optional bundle, then sends it to
 * one of four module manager calls. An unknown action leaves the manager untouched, but the
 * callback still receives the same map.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

/**
 * The image editor's module command ({@code PluginCompat.show/closeImage*Module}): shows or closes a
 * module group's panel and overlay through the page's module manager, then tells the observers.
 */
public class IEModulePlugin implements IPlugin {

    private final EditorImageModuleManager mModuleManager;

    public IEModulePlugin(EditorImageModuleManager moduleManager) {
        mModuleManager = moduleManager;
    }

    @Override
    public String getName() {
        return "plugin_image_editor_module";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        Map<String, Object> data = (Map<String, Object>) cacheObject;
        String action = (String) data.get("action");
        String moduleName = (String) data.get("module_name");
        // An absent key gives a null bundle, which is passed unchanged to the show calls.
        Bundle extras = (Bundle) data.get("module_bundle");
        if ("showCustomModule".equals(action)) {
            mModuleManager.showModule(moduleName, extras);
        } else if ("closeCustomModule".equals(action)) {
            mModuleManager.closeModule(moduleName);
        } else if ("closePanelModule".equals(action)) {
            mModuleManager.closePanelModule(moduleName);
        } else if ("showOverlayModule".equals(action)) {
            mModuleManager.showOverlayModule(moduleName, extras);
        }
        // This runs after every branch, including when no action matched, so the callback must not
        // be null.
        callback.callback(data);
    }
}
