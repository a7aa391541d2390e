/*
 * Push toggle request with command id 113 that holds an int under the key is_open.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 开关用户推送功能
 */
@CmdId(113)
public class TogglePushAttachment extends YsfAttachmentBase {

    /**
     * This is a plain int rather than a boolean; the setter accepts any value, and the field is 0
     * until it is set.
     */
    @AttachTag("is_open")
    private int isOpen;

    static {
        ReportUtil.addClassCallTime(1221163661);
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
