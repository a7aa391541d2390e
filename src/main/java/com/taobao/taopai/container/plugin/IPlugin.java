/*
 * Defines a named plugin that runs on an input object and reports through a callback.
 */
package com.taobao.taopai.container.plugin;

public interface IPlugin {
    String getName();

    void excute(Object cacheObject, PluginCallback callback);

    interface PluginCallback {
        void callback(Object object);
    }
}
