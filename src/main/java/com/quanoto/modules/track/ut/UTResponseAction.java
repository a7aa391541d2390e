/*
 * Preset action whose constructor, when the inherited builder exists, fills in category "ut", a
 * fixed action type string and a fixed event id.
 */
package com.quanoto.modules.track.ut;

import com.quanoto.modules.track.BaseAction;

/**
 * UT响应action
 */
@Deprecated
public class UTResponseAction extends BaseAction {

    public UTResponseAction() {
        if (actionBuilder != null) {
            actionBuilder.buildCategory("ut");
            actionBuilder.buildActionType("出现");
            actionBuilder.builderUTEventId("2901");
        }
    }
}
