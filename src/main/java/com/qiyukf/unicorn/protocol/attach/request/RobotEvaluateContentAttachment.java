/*
 * Request attachment, command id 66, carrying free-text evaluation content for a robot reply
 * identified by its client message id; both fields are set only through setters and keyed by their
 * @AttachTag names.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(66)
public class RobotEvaluateContentAttachment extends YsfAttachmentBase {
    @AttachTag("evaluation_content")
    private String evaluationContent;
    @AttachTag("msgIdClient")
    private String msgIdClient;

    static {
        ReportUtil.addClassCallTime(-1449316651);
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }
}
