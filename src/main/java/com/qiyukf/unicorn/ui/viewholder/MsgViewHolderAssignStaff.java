/*
 * Shows a staff-assignment event as a notification row. The text comes from the attachment's
 * getDisplayText with the view's context, converted to a String.
 */
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderNotification;
import com.qiyukf.unicorn.protocol.attach.notification.AssignStaffAttachment;

public class MsgViewHolderAssignStaff extends MsgViewHolderNotification {

    @Override
    public String getDisplayText() {
        AssignStaffAttachment attachment = (AssignStaffAttachment) message.getAttachment();
        return attachment.getDisplayText(context).toString();
    }
}
