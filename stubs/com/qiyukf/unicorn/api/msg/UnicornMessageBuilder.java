// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.session.SessionHelper;

/** Builds messages of the app's own kinds in the default chat session. */
public final class UnicornMessageBuilder {

    private UnicornMessageBuilder() {
    }

    public static IMMessage buildAppCustomMessage(MsgAttachment attachment) {
        return MessageBuilder.createCustomMessage(SessionHelper.getDefaultSessionId(), SessionTypeEnum.Ysf,
                attachment);
    }
}
