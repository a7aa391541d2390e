/*
 * Supplies the tip text for session notifications by choosing it from the attachment type. The
 * parent class does all layout and binding with the returned string.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.AssignStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionCloseAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SessionTimeoutAttachment;
import com.qiyukf.unicorn.protocol.attach.request.CloseSessionAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会话提示类通知
 */
public class MsgViewHolderTips extends MsgViewHolderNotification {

    static {
        ReportUtil.addClassCallTime(-1653889311);
    }

    @Override
    public String getDisplayText() {
        // Types are checked in order and the first match wins. Assignment text is converted from a
        // char sequence, and the other attachments use their own getMessage or getContent.
        // Anything else falls back to the message content. An empty result makes the parent hide
        // the label.
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof AssignStaffAttachment) {
            return ((AssignStaffAttachment) attachment).getDisplayText(context).toString();
        } else if (attachment instanceof SessionTimeoutAttachment) {
            return ((SessionTimeoutAttachment) attachment).getMessage();
        } else if (attachment instanceof SessionCloseAttachment) {
            return ((SessionCloseAttachment) attachment).getMessage();
        } else if (attachment instanceof CloseSessionAttachment) {
            return ((CloseSessionAttachment) attachment).getContent(context);
        } else if (attachment instanceof RichTextNotificationAttachment) {
            return ((RichTextNotificationAttachment) attachment).getContent(context);
        } else {
            return message.getContent();
        }
    }
}
