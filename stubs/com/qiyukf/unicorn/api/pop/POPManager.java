// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the list of chat sessions with
// shops. With no server behind the chat, the sessions are the conversations of the local message
// store, one per contact, each with its last message and its unread count.
package com.qiyukf.unicorn.api.pop;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class POPManager {

    private static final List<OnSessionListChangedListener> LISTENERS = new CopyOnWriteArrayList<>();
    /** Sessions taken off the list, with the time of the last message they had then. */
    private static final Map<String, Long> DELETED = new HashMap<>();

    private static final Observer<List<IMMessage>> RECEIVED = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                changed(message);
            }
        }
    };

    private static final Observer<IMMessage> STATUS = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            changed(message);
        }
    };

    private POPManager() {
    }

    /** The sessions, one per contact that has messages. */
    public static synchronized List<Session> getSessionList() {
        Map<String, List<IMMessageImpl>> byContact = new LinkedHashMap<>();
        for (IMMessageImpl message : MsgDBHelper.queryMessages(null)) {
            if (message.getSessionId() == null) {
                continue;
            }
            List<IMMessageImpl> list = byContact.get(message.getSessionId());
            if (list == null) {
                list = new ArrayList<>();
                byContact.put(message.getSessionId(), list);
            }
            list.add(message);
        }
        List<Session> sessions = new ArrayList<>();
        for (Map.Entry<String, List<IMMessageImpl>> entry : byContact.entrySet()) {
            LocalSession session = new LocalSession(entry.getKey(), entry.getValue());
            Long deletedAt = DELETED.get(entry.getKey());
            if (deletedAt == null || session.time > deletedAt) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    /** Takes a session off the list; clearMessages also drops its messages. */
    public static void deleteSession(String contactId, boolean clearMessages) {
        synchronized (POPManager.class) {
            List<IMMessageImpl> messages = MsgDBHelper.queryMessages(contactId);
            if (clearMessages) {
                for (IMMessageImpl message : messages) {
                    MsgDBHelper.deleteMessage(message);
                }
            }
            DELETED.put(contactId, messages.isEmpty() ? Long.MAX_VALUE : messages.get(messages.size() - 1).getTime());
        }
        for (OnSessionListChangedListener listener : LISTENERS) {
            listener.onSessionDelete(contactId);
        }
    }

    public static void addOnSessionListChangedListener(OnSessionListChangedListener listener, boolean register) {
        if (register) {
            if (LISTENERS.isEmpty()) {
                observe(true);
            }
            LISTENERS.add(listener);
        } else {
            LISTENERS.remove(listener);
            if (LISTENERS.isEmpty()) {
                observe(false);
            }
        }
    }

    private static void observe(boolean register) {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(RECEIVED, register);
        observe.observeMsgStatus(STATUS, register);
    }

    private static void changed(IMMessage message) {
        if (message == null || message.getSessionId() == null) {
            return;
        }
        LocalSession session;
        synchronized (POPManager.class) {
            session = new LocalSession(message.getSessionId(), MsgDBHelper.queryMessages(message.getSessionId()));
            DELETED.remove(message.getSessionId());
        }
        List<Session> sessions = Collections.<Session>singletonList(session);
        for (OnSessionListChangedListener listener : LISTENERS) {
            listener.onSessionUpdate(sessions);
        }
    }

    /** A session of the local store: its last message and the received messages not yet read. */
    static final class LocalSession implements Session {
        final String contactId;
        final String content;
        final long time;
        final int unread;

        LocalSession(String contactId, List<IMMessageImpl> messages) {
            this.contactId = contactId;
            IMMessageImpl last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            this.content = last == null ? null : last.getContent();
            this.time = last == null ? 0 : last.getTime();
            int count = 0;
            for (IMMessageImpl message : messages) {
                if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() == MsgStatusEnum.unread) {
                    count++;
                }
            }
            this.unread = count;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public SessionStatusEnum getSessionStatus() {
            // Fixed at NONE in this stub, whereas the SDK reports whether the chat is waiting in a
            // queue or in session.
            return SessionStatusEnum.NONE;
        }
    }
}
