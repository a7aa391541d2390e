/*
 * Carries a message text, a session id and a timestamp under command id 70, each read from its
 * tagged key, and offers that text as the display content.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会话超时转消息
 */
@CmdId(70)
public class SessionTimeoutAttachment extends YsfAttachmentBase {

    @AttachTag("message")
    private String message;
    @AttachTag("sessionid")
    private long sessionId;
    @AttachTag("timestamp")
    private long timestamp;

    static {
        ReportUtil.addClassCallTime(-68616426);
    }

    @Override
    public String getContent(Context context) {
        return message;
    }

    /**
     * This always returns true, so every attachment of this class is reported as counting toward
     * unread.
     */
    @Override
    public boolean countToUnread() {
        return true;
    }

    public String getMessage() {
        return message;
    }

    public long getSessionId() {
        return sessionId;
    }
}
