/*
 * Is the overlay side of the tag group: it creates the overlay fragment and holds the owning
 * TagModuleGroup, which the fragment uses to register for tags.
 */
package com.taobao.drabelor.container.image.impl.module.tag;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class TagOverlayModule extends CustomModule {

    private TagModuleGroup mTagModuleGroup;

    static {
        ReportUtil.addClassCallTime(250396371);
    }

    /**
     * A new fragment is created on every call.
     */
    @Override
    public CustomFragment createFragment() {
        return new TagOverlayFragment();
    }

    public TagModuleGroup getModuleGroup() {
        return mTagModuleGroup;
    }

    public void setModuleGroup(TagModuleGroup mTagModuleGroup) {
        this.mTagModuleGroup = mTagModuleGroup;
    }

}
