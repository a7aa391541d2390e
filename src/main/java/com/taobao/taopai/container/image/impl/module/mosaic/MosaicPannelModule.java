/*
 * Module for the mosaic panel; it creates the panel fragment and holds the module group reference,
 * which MosaicModuleGroup sets when it creates this module.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class MosaicPannelModule extends CustomModule {

    /**
     * Used by the panel fragment to relay cancel, undo, stroke width and lock changes.
     */
    MosaicModuleGroup mModuleGroup;

    @Override
    public CustomFragment createFragment() {
        return new MosaicPannelFragment();
    }

    public MosaicModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(MosaicModuleGroup mModuleGroup) {
        this.mModuleGroup = mModuleGroup;
    }
}
