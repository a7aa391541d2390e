// Stand-in for an interface of the Qiyu (NetEase) customer-service SDK (com.qiyukf): one entry of the session
// list (a shop's or the platform's chat), as the app's message boxes hand it to the SDK.
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;

public interface KLSession extends Session {
    String getContactId();

    String getSessionName();

    String getHeadIcon();

    String getContent();

    String getJumpUrl();

    long getTime();

    int getUnreadCount();

    MsgStatusEnum getMsgStatus();

    SessionStatusEnum getSessionStatus();
}
