package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

public class BindAreaPlugin implements IPlugin{
    /**
     * Holds the last non-null object passed in, so later calls with null return it.
     */
    Object cacheObject;

    @Override
    public String getName() {
        return "plugin_bindArea";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        if(cacheObject!=null){
            this.cacheObject = cacheObject;
        }
        // Even a null input reaches the callback, carrying the previously stored object, which is
        // still null if none was ever stored. The callback must be non-null.
        callback.callback(this.cacheObject);
    }

}
