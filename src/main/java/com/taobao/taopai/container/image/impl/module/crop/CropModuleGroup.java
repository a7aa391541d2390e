/*
 * Supplies one module, for the "Crop-panel" point, creating the CropPannelModule once and
 * returning that same instance on every later request; other points, including any overlay point,
 * get null.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class CropModuleGroup extends CustomModuleGroup {

    private CropPannelModule mCropPannelModule;

    @Override
    public CustomModule onCreateModule(String modulePoint) {
        if ("Crop-panel".equals(modulePoint)) {
            if (mCropPannelModule == null) {
                mCropPannelModule = new CropPannelModule();
            }
            return mCropPannelModule;
        } else {
            return null;
        }
    }

}
