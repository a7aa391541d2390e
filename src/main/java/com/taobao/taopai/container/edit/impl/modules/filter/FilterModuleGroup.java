/*
 * Hands out the filter panel module for the id "Filter-panel", creating it on the first request
 * and returning that same instance on later requests. Any other id yields null.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class FilterModuleGroup extends CustomModuleGroup {

    private FilterPanelFragmentEditorModule mFilterEditorModule;

    @Override
    public CustomModule onCreateModule(String moduleId) {
        if ("Filter-panel".equals(moduleId)) {
            if (mFilterEditorModule == null) {
                mFilterEditorModule = new FilterPanelFragmentEditorModule();
            }
            return mFilterEditorModule;
        }
        return null;
    }

}
