/*
 * Represents the command-9 attachment, whose single field is a session id under the "sessionid"
 * key.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(9)
public class NotifiMessageStateAttachment extends YsfAttachmentBase {

    /**
     * EvaluationInvitationAttachment reads the same "sessionid" key as a long, but this class
     * keeps it as a String.
     */
    @AttachTag("sessionid")
    private String sessionid;

    static {
        ReportUtil.addClassCallTime(-1435200050);
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
