/*
 * Event carrying two independent flags. The constructor fixes them, but the setters can still
 * change them afterwards, so a handler reads whatever was set last.
 */
package com.quanoto.modules.seeding.videoedit.edit.event;

import com.quanoto.modules.event.BaseEvent;

/**
 * 结束视频编辑Event
 */
public final class StopEditEvent extends BaseEvent {
    private boolean isLeftEdit;
    private boolean isMinLength;

    public StopEditEvent(boolean isLeftEdit, boolean isMinLength) {
        this.isLeftEdit = isLeftEdit;
        this.isMinLength = isMinLength;
    }

    public final boolean isLeftEdit() {
        return isLeftEdit;
    }

    public final void setLeftEdit(boolean leftEdit) {
        isLeftEdit = leftEdit;
    }

    public final boolean isMinLength() {
        return isMinLength;
    }

    public final void setMinLength(boolean minLength) {
        isMinLength = minLength;
    }
}
