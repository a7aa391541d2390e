/*
 * Request attachment, command id 64, that rates one robot reply, pairing the evaluation value with
 * the client message id under their @AttachTag keys; it exposes setters only.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(64)
public class RobotEvaluateAttachment extends YsfAttachmentBase {
    @AttachTag("evaluation")
    private int evaluation;
    @AttachTag("msgIdClient")
    private String msgIdClient;

    static {
        ReportUtil.addClassCallTime(-1233005846);
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setMsgIdClient(String msgIdClient) {
        this.msgIdClient = msgIdClient;
    }
}
