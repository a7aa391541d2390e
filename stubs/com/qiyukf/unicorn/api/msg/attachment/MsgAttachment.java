// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.msg.attachment;

import java.io.Serializable;

/** The payload of a message that is not plain text. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
