/*
 * Shows a tip message as a notification row whose text is the attachment's raw message field. The
 * attachment must be a QiyuTipsAttachment or the cast fails.
 */
package com.qiyukf.unicorn.ui.viewholder;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderNotification;
import com.qiyukf.unicorn.protocol.attach.notification.QiyuTipsAttachment;

public class MsgViewHolderQiyuTips extends MsgViewHolderNotification {

    @Override
    public String getDisplayText() {
        QiyuTipsAttachment attachment = (QiyuTipsAttachment) message.getAttachment();
        return attachment.getMessage();
    }
}
