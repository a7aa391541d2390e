/*
 * Request attachment with command id 135 holding a message session id and an integer status, both
 * set once through the constructor and sent under the keys msgSessionId and status.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(135)
public class MsgStatisticsAttachment extends YsfAttachmentBase {
    @AttachTag("msgSessionId")
    private String msgSessionId;
    @AttachTag("status")
    private int status;

    static {
        ReportUtil.addClassCallTime(-620092405);
    }

    public MsgStatisticsAttachment(String msgSessionId, int status) {
        this.msgSessionId = msgSessionId;
        this.status = status;
    }
}
