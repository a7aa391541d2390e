/*
 * Session request with command id 501 whose only field, tagged deviceid, is filled from
 * UnicornPreferences.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 请求会话信息，携带当前设备id。
 */
@CmdId(501)
public class RequestSessionAttachment extends YsfAttachmentBase {

    @AttachTag("deviceid")
    private String deviceId = UnicornPreferences.getDeviceId();

    static {
        ReportUtil.addClassCallTime(-1513333306);
    }

}
