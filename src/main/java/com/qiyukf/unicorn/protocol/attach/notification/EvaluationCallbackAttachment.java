/*
 * Read-only holder for an evaluation callback attachment: an int body, a desc string and a session
 * id, each tagged with its key.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(55)
public class EvaluationCallbackAttachment extends YsfAttachmentBase {
    @AttachTag("body")
    private int body;

    @AttachTag("desc")
    private String desc;

    /**
     * A long here, while NotifyMsgWithdrawalAttachment keeps its session id as a String.
     */
    @AttachTag("sessionid")
    private long sessionid;

    static {
        ReportUtil.addClassCallTime(-880549556);
    }

    public int getBody() {
        return body;
    }

    public long getSessionid() {
        return sessionid;
    }
}
