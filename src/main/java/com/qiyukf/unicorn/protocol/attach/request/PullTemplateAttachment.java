/*
 * Template pull request with command id 133 whose constructor sets a device id and a message id,
 * tagged deviceid and msgId.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 拉取模板请求
 */
@CmdId(133)
public class PullTemplateAttachment extends YsfAttachmentBase {

    @AttachTag("deviceid")
    private String deviceId;
    @AttachTag("msgId")
    private long msgId;

    static {
        ReportUtil.addClassCallTime(745332638);
    }

    /**
     * The class has no setters, so both values stay as given at construction.
     */
    public PullTemplateAttachment(String deviceId, long msgId) {
        this.deviceId = deviceId;
        this.msgId = msgId;
    }

}
