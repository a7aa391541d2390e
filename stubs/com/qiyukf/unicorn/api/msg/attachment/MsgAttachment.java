// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.msg.attachment;

import android.content.Context;

import java.io.Serializable;

/** The payload of a message that is not plain text. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);

    /** Whether a received message with this attachment counts toward the unread number. */
    default boolean countToUnread() {
        return true;
    }

    /** The text shown for this attachment in lists and notifications; none by default. */
    default String getContent(Context context) {
        return null;
    }
}
