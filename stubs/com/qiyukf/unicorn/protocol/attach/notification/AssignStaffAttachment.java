// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): command 2, a staff member (or the
// robot) assigned to the session, with the keys the tree's MockServer sends.
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

@CmdId(2)
public class AssignStaffAttachment extends YsfAttachmentBase {
    @AttachTag("code")
    private int code;
    @AttachTag("exchange")
    private String exchange;
    @AttachTag("staffid")
    private String staffId;
    @AttachTag("staffname")
    private String staffName;
    @AttachTag("message")
    private String message;
    @AttachTag("sessionid")
    private long sessionId;

    public int getCode() {
        return code;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** The welcome message of the assignment, else the staff member's name. */
    public CharSequence getDisplayText(Context context) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return staffName == null ? "" : staffName;
    }

    @Override
    public String getContent(Context context) {
        return getDisplayText(context).toString();
    }
}
