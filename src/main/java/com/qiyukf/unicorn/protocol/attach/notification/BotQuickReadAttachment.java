/*
 * Represents the command-213 attachment, which carries a user id, a bot id, a status and a dot
 * value. Each field carries the key given in its @AttachTag and has a plain getter and setter.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(value = 213)
public class BotQuickReadAttachment extends YsfAttachmentBase {

    @AttachTag("userId")
    private String userId;

    @AttachTag("botId")
    private int botId;

    @AttachTag("status")
    private int status;

    /**
     * Like botId and status, this int holds 0 until it is assigned, so an unset value cannot be
     * told apart from 0.
     */
    @AttachTag("dot")
    private int dot;

    static {
        // Runs once, when the class is loaded, and passes a fixed class identifier to ReportUtil.
        ReportUtil.addClassCallTime(-1927595769);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBotId() {
        return botId;
    }

    public void setBotId(int botId) {
        this.botId = botId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDot() {
        return dot;
    }

    public void setDot(int dot) {
        this.dot = dot;
    }
}
