/*
 * Maps the image editor's group names to new module group instances. The name list and the switch
 * below must stay in step: a listed name without a matching case would give null. Each
 * createModuleGroup call builds a new group, so nothing is shared between calls.
 */
package com.taobao.taopai.container.image;

import com.taobao.drabelor.container.image.impl.module.tag.TagModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.image.impl.module.crop.CropModuleGroup;
import com.taobao.taopai.container.image.impl.module.edit.EditModuleGroup;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiModuleGroup;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicModuleGroup;
import com.taobao.taopai.container.image.impl.module.paster.PasterModuleGroup;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * The image editor's own module groups, by the group names its tool set uses: filter, sticker,
 * edit (with its graffiti, mosaic and crop tools) and tags.
 */
public class BuildImageInModuleFactory implements IModuleFactory {

    @Override
    public String[] getSupportedModuleGroupNames() {
        // The seven names here correspond one-to-one with the seven cases in createModuleGroup.
        return new String[] {"Filter", "Paster", "Edit", "Crop", "Graffiti", "Mosaic", "Tag"};
    }

    @Override
    public CustomModuleGroup createModuleGroup(String groupName) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // name; unknown names fall through to null.
        switch (groupName) {
            case "Filter":
                return new FilterModuleGroup();
            case "Paster":
                return new PasterModuleGroup();
            case "Edit":
                return new EditModuleGroup();
            case "Crop":
                return new CropModuleGroup();
            case "Graffiti":
                return new GraffitiModuleGroup();
            case "Mosaic":
                return new MosaicModuleGroup();
            case "Tag":
                return new TagModuleGroup();
            default:
                return null;
        }
    }
}
