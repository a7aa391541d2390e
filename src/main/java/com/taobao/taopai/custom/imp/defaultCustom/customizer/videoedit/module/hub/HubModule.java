package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/**
 * The default video editor's hub module ("customizer_hub"): the editor puts its fragment in the hub
 * layout; the default editor adds no tools of its own there, so the fragment is the plain custom one.
 */
public class HubModule extends CustomModule {

    @Override
    public CustomFragment createFragment() {
        return new CustomFragment();
    }
}
