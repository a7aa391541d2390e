/*
 * Creates graffiti panel fragments and holds the GraffitiModuleGroup, which the group sets when it
 * creates this module; the panel fragment forwards its commands through that group.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class GraffitiPannelModule extends CustomModule {

    private GraffitiModuleGroup mModuleGroup;

    @Override
    public CustomFragment createFragment() {
        return new GraffitiPannelFragment();
    }

    public GraffitiModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(GraffitiModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }
}
