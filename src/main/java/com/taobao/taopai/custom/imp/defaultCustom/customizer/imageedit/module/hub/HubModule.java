/*
 * Module whose only job is to give the container a new HubFragment each time it asks for one.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class HubModule extends CustomModule{


    @Override
    public CustomFragment createFragment() {
        return new HubFragment();
    }
}
