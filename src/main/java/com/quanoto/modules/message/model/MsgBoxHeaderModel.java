/*
 * List row model for the message-box header, holding the fixed box entries and the rotating scroll
 * messages that MsgBoxHolder renders.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public final class MsgBoxHeaderModel implements ListItem, Serializable {

    private List<? extends AppMessageBoxView> stableMessageBoxes;

    private List<MsgBoxLoopModel> scrollMessages;

    static {
        ReportUtil.addClassCallTime(1686559117);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * The stored wildcard list is returned through an unchecked cast, so readers get the same list
     * instance the setter received, typed as AppMessageBoxView.
     */
    public final List<AppMessageBoxView> getStableMessageBoxes() {
        return (List<AppMessageBoxView>) stableMessageBoxes;
    }

    public final void setStableMessageBoxes(List<? extends AppMessageBoxView> stableMessageBoxes) {
        this.stableMessageBoxes = stableMessageBoxes;
    }

    public final List<MsgBoxLoopModel> getScrollMessages() {
        return scrollMessages;
    }

    public final void setScrollMessages(List<MsgBoxLoopModel> scrollMessages) {
        this.scrollMessages = scrollMessages;
    }

}
