package com.taobao.taopai.custom.api.edit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;
import java.util.Map;

/**
 * The image editor's hub customizer (feature code 3): makes the modules the editor shows by name.
 */
public abstract class EditorImageCustomizer extends TaopaiCustomizer {

    private final Map<String, CustomModule> mModules = new HashMap<>();

    @Override
    public int getTargetFeature() {
        return 3;
    }

    public abstract CustomModule onCreateModule(String moduleName);

    /** The module made for this name; made once, then kept. Null when the customizer makes none. */
    public CustomModule getModule(String moduleName) {
        CustomModule module = mModules.get(moduleName);
        if (module == null) {
            module = onCreateModule(moduleName);
            if (module != null) {
                mModules.put(moduleName, module);
            }
        }
        return module;
    }
}
