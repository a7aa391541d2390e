// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
// Messages are kept in MsgDBHelper; a sent message counts as delivered (status success).
package com.qiyukf.nimlib.invocation;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.ArrayList;
import java.util.List;

public final class LocalMsgService implements MsgService, MsgServiceObserve {

    public static final LocalMsgService INSTANCE = new LocalMsgService();

    private LocalMsgService() {
    }

    private static IMMessageImpl stored(IMMessage message) {
        if (message instanceof IMMessageImpl) {
            return (IMMessageImpl) message;
        }
        return message == null ? null : MsgDBHelper.queryMessageByUuid(message.getUuid());
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl m = stored(message);
        if (m == null) {
            return new CompletedFuture<>(414, null);
        }
        m.setStatus(MsgStatusEnum.success);
        MsgDBHelper.saveMessage(m);
        NotificationCenter.notifyMsgStatus(m);
        return CompletedFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl m = stored(message);
        if (m != null) {
            MsgDBHelper.saveMessage(m);
            if (notify) {
                List<IMMessageImpl> list = new ArrayList<>();
                list.add(m);
                NotificationCenter.notifyReceiveMessage(list);
            }
        }
        return CompletedFuture.success(null);
    }

    @Override
    public void updateMessage(IMMessage message, boolean notify) {
        IMMessageImpl m = stored(message);
        if (m != null) {
            MsgDBHelper.saveMessage(m);
            if (notify) {
                NotificationCenter.notifyMsgStatus(m);
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        updateMessage(message, notify);
    }

    @Override
    public IMMessage queryLastMessage(String sessionId, SessionTypeEnum type) {
        return MsgDBHelper.queryLastMessage(sessionId);
    }

    @Override
    public List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum type) {
        return new ArrayList<IMMessage>(MsgDBHelper.queryMessages(sessionId));
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        MsgDBHelper.deleteMessage(message);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        IMMessageImpl.setAttachmentParser(parser);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NotificationCenter.observe(NotificationCenter.CUSTOM, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NotificationCenter.observe(NotificationCenter.RECEIVE, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NotificationCenter.observe(NotificationCenter.STATUS, observer, register);
    }
}
