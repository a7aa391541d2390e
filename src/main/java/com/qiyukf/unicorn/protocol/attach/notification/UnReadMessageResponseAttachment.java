package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 未读消息 - 响应(cmd=701)
 */

@CmdId(701)
public class UnReadMessageResponseAttachment extends YsfAttachmentBase {

    @AttachTag("accessToken")
    private String accessToken;

    static {
        ReportUtil.addClassCallTime(-479596300);
    }

    /**
     * The token is set only by parsing the "accessToken" tag; there is no setter.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
