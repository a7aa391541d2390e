/*
 * Request attachment with command id 52 that carries an auth token, a foreign id and a user-info
 * string, each under the key its @AttachTag names; the static block registers the class with
 * ReportUtil when the class loads.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(52)
public class CrmReportAttachment extends YsfAttachmentBase {
    @AttachTag("authToken")
    private String authToken;
    @AttachTag("foreignid")
    private String foreignId;
    @AttachTag("userinfo")
    private String userInfo;

    static {
        ReportUtil.addClassCallTime(-1204903495);
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    /**
     * An empty or null token is stored as null, so "" and null end up in the same state.
     */
    public void setAuthToken(String authToken) {
        this.authToken = TextUtils.isEmpty(authToken) ? null : authToken;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
