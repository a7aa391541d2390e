/*
 * Request with command id 700 for pulling unread messages; it declares no fields of its own.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 拉取未读消息
 */
@CmdId(700)
public class RequestUnReadTokenAttachment extends YsfAttachmentBase {
    static {
        ReportUtil.addClassCallTime(1854721818);
    }
}
