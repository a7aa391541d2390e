/*
 * Request attachment, command id 58, describing what the user is currently typing: content, edit
 * time, session id and sending rate, keyed by their @AttachTag names.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(58)
public class TypingAttachment extends YsfAttachmentBase {
    @AttachTag("content")
    private String content;
    @AttachTag("editTime")
    private long editTime;
    /**
     * Defaults to "text" and has no setter, so every instance reports that type.
     */
    @AttachTag("msgType")
    private String msgType = "text";
    @AttachTag("sendingRate")
    private String sendingRate;
    @AttachTag("sessionid")
    private long sessionId;

    static {
        ReportUtil.addClassCallTime(-1037346250);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    /**
     * Stored as a string, e.g. 1.5f becomes "1.5".
     */
    public void setSendingRate(float sendingRate) {
        this.sendingRate = String.valueOf(sendingRate);
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
