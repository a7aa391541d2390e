/*
 * Represents the command-50 attachment, which holds a session id and an integer auto-popup flag,
 * read only through getters.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(50)
public class EvaluationInvitationAttachment extends YsfAttachmentBase {

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("evaluation_auto_popup")
    private int evaluationAutoPopup;

    static {
        ReportUtil.addClassCallTime(837922464);
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * Only the value 1 counts as true, so 0, 2 or any other value gives false.
     */
    public boolean isEvaluationAutoPopup() {
        return evaluationAutoPopup == 1;
    }
}
