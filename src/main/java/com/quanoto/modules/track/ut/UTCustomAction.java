/*
 * Preset action that, when the inherited builder exists, sets category "ut" and a fixed event id,
 * but leaves the action type unset.
 */
package com.quanoto.modules.track.ut;

import com.quanoto.modules.track.BaseAction;

/**
 * UT自定义action
 */
@Deprecated
public class UTCustomAction extends BaseAction {

    public UTCustomAction() {
        if (actionBuilder != null) {
            actionBuilder.buildCategory("ut");
            actionBuilder.builderUTEventId("19999");
        }
    }
}
