/*
 * Supplies capture modules to the recording page. onCreateModule builds a HubModule for the
 * "customizer_hub" key and returns null for any other key. The HubModule receives the
 * drabelorParams, mRecorderModel and mMediaEditorSession values inherited from
 * MediaCaptureCustomizer. The name and the plugin list are null, and the lifecycle hooks add
 * nothing.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record;

import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubModule;

import java.util.List;

public class DefaultMediaCapCustomizer extends MediaCaptureCustomizer {

    @Override
    public String getName() {
        return null;
    }

    @Override
    public List<IPlugin> getCustomPlugins() {
        return null;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public IMediaCaptureModule onCreateModule(String moduleName) {
        // A null moduleName would throw NullPointerException here, because a Java string switch
        // calls hashCode on its argument.
        switch (moduleName) {
            case "customizer_hub":
                return new HubModule(moduleName, drabelorParams, mRecorderModel, mMediaEditorSession);
        }
        return null;
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onShowModule(IMediaCaptureModule moduleName) {
        super.onShowModule(moduleName);
    }
}
