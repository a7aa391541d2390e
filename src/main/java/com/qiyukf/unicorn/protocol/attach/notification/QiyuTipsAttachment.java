/*
 * Attachment for protocol command 70 carrying a server tip, with fields marked by @AttachTag for
 * the timestamp, sessionid and message keys. The message text is used for the chat row, the
 * session list preview and the system notification, and tips count toward the unread total.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

/**
 * 提示消息
 */
@CmdId(70)
public class QiyuTipsAttachment extends YsfAttachmentBase {

    @AttachTag("timestamp")
    private long timestamp;

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("message")
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    @Override
    public String getSessionListContent(Context ctx) {
        return message;
    }

    @Override
    public String getNotifyContent(Context context, String appName) {
        return message;
    }

}
