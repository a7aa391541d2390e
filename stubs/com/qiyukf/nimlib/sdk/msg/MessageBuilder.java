// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

import java.io.File;

/** Makes new messages of a session. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    private static IMMessageImpl outgoing(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType) {
        IMMessageImpl m = new IMMessageImpl();
        m.setSessionId(sessionId);
        m.setSessionType(type);
        m.setMsgType(msgType);
        m.setDirect(MsgDirectionEnum.Out);
        m.setStatus(MsgStatusEnum.sending);
        return m;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessageImpl m = outgoing(sessionId, type, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return createImageMessage(sessionId, type, file, file == null ? null : file.getName());
    }

    /** An image message; the file's path stands as its content (nothing is uploaded). */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file,
                                               String displayName) {
        IMMessageImpl m = outgoing(sessionId, type, MsgTypeEnum.image);
        // The SDK itself puts an image attachment holding the file's path and size on an image
        // message; this stub sets none, so getAttachment gives null here.
        m.setContent(file == null ? displayName : file.getAbsolutePath());
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, type, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment) {
        IMMessageImpl m = outgoing(sessionId, type, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        return m;
    }

    public static IMMessageImpl createCustomReceivedMessage(String sessionId, SessionTypeEnum type,
                                                            MsgAttachment attachment) {
        return createCustomReceivedMessage(sessionId, type, null, attachment, System.currentTimeMillis());
    }

    /** A custom message as if the service had sent it, stamped with the given time. */
    public static IMMessageImpl createCustomReceivedMessage(String sessionId, SessionTypeEnum type,
                                                            String content, MsgAttachment attachment,
                                                            long time) {
        IMMessageImpl m = new IMMessageImpl();
        m.setSessionId(sessionId);
        m.setSessionType(type);
        m.setFromAccount(sessionId);
        m.setMsgType(MsgTypeEnum.custom);
        m.setDirect(MsgDirectionEnum.In);
        m.setStatus(MsgStatusEnum.success);
        m.setContent(content);
        m.setAttachment(attachment);
        if (time > 0) {
            m.setTime(time);
        }
        return m;
    }
}
