/*
 * Is the panel side of the tag group: it creates the panel fragment and holds the TagModuleGroup
 * set on it. The group creates this module once and reuses it.
 */
package com.taobao.drabelor.container.image.impl.module.tag;

import com.taobao.taopai.container.image.impl.module.tag.TagPanelFragment;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class TagPanelModule extends CustomModule {

    private TagModuleGroup mTagModuleGroup;

    static {
        ReportUtil.addClassCallTime(-1049559225);
    }

    @Override
    public CustomFragment createFragment() {
        // Returns a new TagPanelFragment from the taopai package, not this one.
        return new TagPanelFragment();
    }

    public TagModuleGroup getModuleGroup() {
        return mTagModuleGroup;
    }

    public void setModuleGroup(TagModuleGroup mTagModuleGroup) {
        this.mTagModuleGroup = mTagModuleGroup;
    }

}
