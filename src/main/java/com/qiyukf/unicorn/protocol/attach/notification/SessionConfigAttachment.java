/*
 * Holds three values tagged with command id 23: an int switch, a float sending rate and a session
 * id. Each one is bound to the key named in its @AttachTag. The getters and setters only read and
 * write the fields, with no checks or conversion.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 会话配置属性
 */
@CmdId(23)
public class SessionConfigAttachment extends YsfAttachmentBase {

    @AttachTag("switch")
    private int configSwitch;
    /**
     * This is a float here, while TypingConfigAttachment keeps the same sendingRate key as a
     * string and parses it itself.
     */
    @AttachTag("sendingRate")
    private float sendingRate;
    @AttachTag("sessionid")
    private long sessionId;

    static {
        ReportUtil.addClassCallTime(1230114323);
    }

    public int getConfigSwitch() {
        return configSwitch;
    }

    public float getSendingRate() {
        return sendingRate;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setConfigSwitch(int configSwitch) {
        this.configSwitch = configSwitch;
    }

    public void setSendingRate(float sendingRate) {
        this.sendingRate = sendingRate;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
