/*
 * Carries one chunk of a split message: the message id and type, a split id, the split count, this
 * chunk's index and its text. Each comes from its tagged key and is exposed only through getters,
 * with no setters.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(value = 405, offline = false)
public class SplitMessageAttachment extends YsfAttachmentBase {
    @AttachTag("msg_id")
    private String msgId;
    @AttachTag("msg_type")
    private int msgType;
    @AttachTag("split_id")
    private String splitId;
    @AttachTag("split_count")
    private int splitCount;
    /**
     * Nothing here compares splitIndex with splitCount, so callers receive the raw values as
     * parsed.
     */
    @AttachTag("split_index")
    private int splitIndex;
    @AttachTag("split_content")
    private String splitContent;

    static {
        ReportUtil.addClassCallTime(-1259183048);
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public String getSplitId() {
        return splitId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSplitContent() {
        return splitContent;
    }
}
