/*
 * Creates the paster modules by name and passes pasters picked in the panel on to the overlay. The
 * panel module calls addPaster on this group, and the group forwards the paster to whichever
 * IOverlayInterface the overlay fragment registered last. Until one is registered, pasters are
 * dropped.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class PasterModuleGroup extends CustomModuleGroup  {

    private PasterOverlayModule mPasterOverlayModule;
    private PasterPanelModule mPasterPanelModule;

    private IOverlayInterface mOverlayInterface;

    @Override
    public CustomModule onCreateModule(String moduleName) {
        // Each "Paster-overlay" request builds a new overlay module, while the panel module is
        // built once and reused. Any other name returns null.
        if ("Paster-overlay".equals(moduleName)) {
            mPasterOverlayModule = new PasterOverlayModule();
            mPasterOverlayModule.setModuleGroup(this);
            return mPasterOverlayModule;
        } else if ("Paster-panel".equals(moduleName)) {
            if (null == mPasterPanelModule) {
                mPasterPanelModule = new PasterPanelModule();
                mPasterPanelModule.setModuleGroup(this);
            }
            return mPasterPanelModule;
        }
        return null;
    }

    public void addPaster(Paster paster) {
        if (null != mOverlayInterface) {
            mOverlayInterface.addPaster(paster);
        }
    }

    /**
     * Holds a single callback, so a later registration replaces the earlier one.
     */
    public void registerOverlayInterface(IOverlayInterface callback) {
        mOverlayInterface = callback;
    }


    public interface IOverlayInterface {
        void addPaster(Paster paster);
    }
}
