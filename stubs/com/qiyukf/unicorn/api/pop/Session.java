// Stand-in for an interface of the Qiyu (NetEase) customer-service SDK (com.qiyukf): one chat session of the
// session list, with the members the app's session rows read.
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.unicorn.api.msg.SessionStatusEnum;

public interface Session {
    String getContactId();

    String getContent();

    long getTime();

    int getUnreadCount();

    SessionStatusEnum getSessionStatus();
}
