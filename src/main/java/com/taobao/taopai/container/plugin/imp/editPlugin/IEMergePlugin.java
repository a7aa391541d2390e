/*
 * Wraps a Runnable supplied by the page as the merge plugin. Executing it runs the Runnable on the
 * calling thread, ignores the payload and never invokes the callback.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.taopai.container.plugin.IPlugin;

/** Starts the page's merge of the edited images ({@code PluginCompat.runImageMerge}). */
public class IEMergePlugin implements IPlugin {

    private final Runnable mMerge;

    public IEMergePlugin(Runnable merge) {
        mMerge = merge;
    }

    @Override
    public String getName() {
        return "plugin_image_merge";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        mMerge.run();
    }
}
