/*
 * Creates the tag overlay and tag panel modules by name and links each one back to this group. The
 * overlay fragment registers an IOverlayInterface here, and addorUpdateTag forwards tags to it.
 * This lets the panel side send tags to the overlay without holding a reference to it.
 */
package com.taobao.drabelor.container.image.impl.module.tag;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class TagModuleGroup extends CustomModuleGroup {

    /**
     * Only these two names produce a module; any other name, or null, gets null.
     */
    private static final String MODULE_NAME_OVERLAY = "Tag-overlay";
    private static final String MODULE_NAME_PANEL = "Tag-panel";

    private TagOverlayModule mTagOverlayModule;

    private TagPanelModule mTagPanelModule;

    private IOverlayInterface mOverlayInterface;

    static {
        ReportUtil.addClassCallTime(955545898);
    }

    @Override
    public CustomModule onCreateModule(String moduleName) {
        // Stays null when neither name matches.
        CustomModule customModule = null;
        if (MODULE_NAME_OVERLAY.equals(moduleName)) {
            // A new overlay module is made on each request and replaces the stored one; the panel
            // module below is created only once.
            mTagOverlayModule = new TagOverlayModule();
            mTagOverlayModule.setModuleGroup(this);
            customModule = mTagOverlayModule;
        } else if (MODULE_NAME_PANEL.equals(moduleName)) {
            // Lazy and reused: later requests for the panel return the same instance.
            if (mTagPanelModule == null) {
                mTagPanelModule = new TagPanelModule();
                mTagPanelModule.setModuleGroup(this);
            }
            customModule = mTagPanelModule;
        }
        return customModule;

    }

    public void addorUpdateTag(String name, Tag tag) {
        // If no overlay has registered yet, the tag is silently dropped.
        if (mOverlayInterface != null) {
            this.mOverlayInterface.addorUpdateTag(name, tag);
        }
    }

    /**
     * Only one receiver is kept; a later registration replaces the earlier one, and passing null
     * turns forwarding off.
     */
    public void registerOverlayInterface(IOverlayInterface iOverlayInterface) {
        this.mOverlayInterface = iOverlayInterface;
    }

    /**
     * Implemented by the overlay fragment to receive tags from the group.
     */
    public interface IOverlayInterface {
        void addorUpdateTag(String name, Tag tag);
    }

}
