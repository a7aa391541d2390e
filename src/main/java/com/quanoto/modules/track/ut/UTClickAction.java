/*
 * Preset action whose constructor, when the inherited builder exists, fills in category "ut", a
 * fixed action type string and a fixed event id.
 */
package com.quanoto.modules.track.ut;

import com.quanoto.modules.track.BaseAction;

/**
 * UT点击action
 */
@Deprecated
public class UTClickAction extends BaseAction {

    public UTClickAction() {
        if (actionBuilder != null) {
            actionBuilder.buildCategory("ut");
            actionBuilder.buildActionType("点击");
            actionBuilder.builderUTEventId("2101");
        }
    }
}
