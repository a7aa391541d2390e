// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.nimlib.sdk.msg.attachment;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/** Turns the JSON of a custom message back into its attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
