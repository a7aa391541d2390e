/*
 * Creates the sticker picker fragment with this module's bundle as its arguments, from which the
 * fragment reads its background color. Also holds the group link set by PasterModuleGroup, so
 * picked pasters can be forwarded to the overlay.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class PasterPanelModule extends CustomModule {
    private PasterModuleGroup mModuleGroup;

    @Override
    public CustomFragment createFragment() {
        PasterPanelFragment fragment = new PasterPanelFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    public PasterModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(PasterModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }
}
