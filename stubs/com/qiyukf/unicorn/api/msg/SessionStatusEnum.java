// Stand-in for a constant of the Qiyu (NetEase) customer-service SDK (com.qiyukf): a chat session's state.
package com.qiyukf.unicorn.api.msg;

public enum SessionStatusEnum {
    NONE, IN_QUEUE, IN_SESSION
}
