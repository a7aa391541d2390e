package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 上传日志(cmd=163)
 */
@CmdId(163)
public class UploadLogAttachment extends YsfAttachmentBase {

    static {
        // Carries no tagged fields; the command id alone is the request.
        ReportUtil.addClassCallTime(221565022);
    }
}
