// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
// The message store is kept in memory for the life of the process.
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.SystemMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MsgDBHelper {

    private static final Map<String, IMMessageImpl> MESSAGES = new LinkedHashMap<>();
    private static final Map<String, RecentContactImpl> RECENTS = new LinkedHashMap<>();
    private static final List<SystemMessage> SYSTEM = new ArrayList<>();

    private MsgDBHelper() {
    }

    public static synchronized void saveMessage(IMMessageImpl message) {
        if (message != null && message.getUuid() != null) {
            MESSAGES.put(message.getUuid(), message);
        }
    }

    public static synchronized IMMessageImpl queryMessageByUuid(String uuid) {
        return uuid == null ? null : MESSAGES.get(uuid);
    }

    public static synchronized long queryMessageIdByUuid(String uuid) {
        IMMessageImpl m = queryMessageByUuid(uuid);
        return m == null ? 0 : m.getMessageId();
    }

    private static IMMessageImpl byId(long messageId) {
        for (IMMessageImpl m : MESSAGES.values()) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    /** Messages of a session, oldest first. */
    public static synchronized List<IMMessageImpl> queryMessages(String sessionId) {
        List<IMMessageImpl> list = new ArrayList<>();
        for (IMMessageImpl m : MESSAGES.values()) {
            if (sessionId == null || sessionId.equals(m.getSessionId())) {
                list.add(m);
            }
        }
        return list;
    }

    public static synchronized IMMessageImpl queryLastMessage(String sessionId) {
        List<IMMessageImpl> list = queryMessages(sessionId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static synchronized void deleteMessage(IMMessage message) {
        if (message != null && message.getUuid() != null) {
            MESSAGES.remove(message.getUuid());
        }
    }

    public static synchronized void updateAttachStatus(long messageId, int status) {
        IMMessageImpl m = byId(messageId);
        if (m != null) {
            m.setAttachStatus(AttachStatusEnum.statusOfValue(status));
        }
    }

    /** Status as the server answered a send: 200 is delivered, anything else failed. */
    public static synchronized void setMessageStatus(long messageId, int statusCode, long time,
                                                     long sessionUnreadCount) {
        IMMessageImpl m = byId(messageId);
        if (m != null) {
            m.setStatus(statusCode == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
            if (time > 0) {
                m.setTime(time);
            }
        }
    }

    private static String recentKey(String sessionId, SessionTypeEnum type) {
        return (type == null ? "" : type.name()) + "/" + sessionId;
    }

    public static synchronized void saveRecent(RecentContactImpl recent) {
        if (recent != null) {
            RECENTS.put(recentKey(recent.getContactId(), recent.getSessionType()), recent);
        }
    }

    public static synchronized RecentContactImpl queryRecentContact(String sessionId, SessionTypeEnum type) {
        return RECENTS.get(recentKey(sessionId, type));
    }

    public static synchronized void setRecentStatus(String messageUuid, int statusCode, long time) {
        for (RecentContactImpl r : RECENTS.values()) {
            if (messageUuid != null && messageUuid.equals(r.getRecentMessageId())) {
                r.setMsgStatus(statusCode == 200 ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (time > 0) {
                    r.setTime(time);
                }
            }
        }
    }

    public static synchronized void saveSystemMessage(SystemMessage message) {
        if (message != null) {
            if (message.getMessageId() == 0) {
                message.setMessageId(SYSTEM.size() + 1);
            }
            SYSTEM.add(message);
        }
    }

    /** Newest first, as a page of [offset, offset + limit). */
    public static synchronized List<SystemMessage> querySystemMessages(int offset, int limit) {
        List<SystemMessage> all = new ArrayList<>(SYSTEM);
        Collections.reverse(all);
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    public static synchronized void setSystemMessageStatus(long id, SystemMessageStatus status) {
        for (SystemMessage m : SYSTEM) {
            if (m.getMessageId() == id) {
                m.setStatus(status);
            }
        }
    }

    public static synchronized void deleteSystemMessage(long id) {
        for (int i = SYSTEM.size() - 1; i >= 0; i--) {
            if (SYSTEM.get(i).getMessageId() == id) {
                SYSTEM.remove(i);
            }
        }
    }

    public static synchronized void clearSystemMessages() {
        SYSTEM.clear();
    }
}
