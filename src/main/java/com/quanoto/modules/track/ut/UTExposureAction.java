/*
 * Preset action that sets category "ut" and its own fixed event id when the inherited builder
 * exists, and sets no action type.
 */
package com.quanoto.modules.track.ut;

import com.quanoto.modules.track.BaseAction;

/**
 * UT曝光action
 */
@Deprecated
public class UTExposureAction extends BaseAction {

    public UTExposureAction() {
        if(actionBuilder != null) {
            actionBuilder.buildCategory("ut");
            actionBuilder.builderUTEventId("2201");
        }
    }

}
