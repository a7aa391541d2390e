/*
 * Hands out the music panel module for the id "Music-panel", creating it once and reusing that
 * instance afterwards. Any other id returns null.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class MusicModuleGroup extends CustomModuleGroup {

    private MusicPanelFragmentModule mEditorModule;

    @Override
    public CustomModule onCreateModule(String moduleId) {
        if ("Music-panel".equals(moduleId)) {
            if (mEditorModule == null) {
                mEditorModule = new MusicPanelFragmentModule();
            }
            return mEditorModule;
        }
        return null;
    }
}
