/*
 * Request attachment with command id 110 that holds a push token under the key push_token; the
 * token is read and written through a plain getter and setter, with no checks.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(110)
public class ReportPushTokenAttachment extends YsfAttachmentBase {

    @AttachTag("push_token")
    private String pushToken;

    static {
        ReportUtil.addClassCallTime(1145575154);
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
