/*
 * Builds the crop panel: each call creates a new CropPannelFragment for this module.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class CropPannelModule extends CustomModule {

    @Override
    public CustomFragment createFragment() {
        return new CropPannelFragment();
    }
}
