/*
 * Builds image editor modules by name. customizer_hub is the only name it knows: it gives a new
 * HubModule, and any other name gives null. The customizer reports a null name and does nothing on
 * initialize.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub.HubModule;

/**
 * Default Implementation of ImageEditorCustomizer
 */
public class DefaultImageEditorCustomizer extends EditorImageCustomizer {

    @Override
    public CustomModule onCreateModule(String moduleName) {
        switch (moduleName) {
            case "customizer_hub":
                return new HubModule();
        }
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onInitialize() {

    }
}
