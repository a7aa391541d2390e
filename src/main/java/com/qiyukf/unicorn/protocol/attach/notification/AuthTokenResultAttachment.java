/*
 * Read-only holder for an auth-token result attachment: an int result, a message, a foreign id and
 * the token, each tagged with its key. The class has getters only, so no code in it ever sets
 * these fields.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(41)
public class AuthTokenResultAttachment extends YsfAttachmentBase {

    @AttachTag("result")
    private int result;

    @AttachTag("message")
    private String message;

    @AttachTag("foreignid")
    private String foreignId;

    @AttachTag("authToken")
    private String authToken;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1768383433);
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

}
