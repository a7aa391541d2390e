/*
 * Request attachment tagged with command id 5 that carries one device id under the key deviceid;
 * the id stays null until setDeviceId is called.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(5)
public class LeaveSessionAttachment extends YsfAttachmentBase {

    @AttachTag("deviceid")
    private String deviceId;

    static {
        ReportUtil.addClassCallTime(1995879838);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
