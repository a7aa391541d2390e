/*
 * Read-only holder for a queue status attachment: a before count, a code, an in-queue notice, a
 * message, a long session id and a show-number flag, each tagged with its key.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(15)
public class QueueStatusAttachment extends YsfAttachmentBase {
    @AttachTag("before")
    private int before;

    @AttachTag("code")
    private int code;

    @AttachTag("inqueueNotify")
    private String inqueueNotify;

    @AttachTag("message")
    private String message;

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("showNum")
    private int showNum;

    static {
        ReportUtil.addClassCallTime(-1409944258);
    }

    public int getBefore() {
        return before;
    }

    public int getCode() {
        return code;
    }

    public String getInqueueNotify() {
        return inqueueNotify;
    }

    public String getMessage() {
        return message;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * Only the exact value 1 gives true; 0, 2 or an unset field, which defaults to 0, all give
     * false.
     */
    public boolean isShowNum(){
        return this.showNum == 1;
    }
}
