/*
 * Attachment for command id 6, the id YsfNotificationParser maps to this class; it carries a
 * session evaluation value and a session id, both read-only here.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

@CmdId(6)
public class CloseSessionAttachment extends YsfAttachmentBase {

    @AttachTag(tag = "evaluate")
    private int evaluate;

    /**
     * Held as a long, so ids beyond the int range fit.
     */
    @AttachTag(tag = "sessionid")
    private long sessionId;

    /**
     * 获取会话评价
     * @return 评价
     */
    public int getEvaluate() {
        return evaluate;
    }

    /**
     * 获取会话ID
     * @return 会话ID
     */
    public long getSessionId() {
        return sessionId;
    }

}
