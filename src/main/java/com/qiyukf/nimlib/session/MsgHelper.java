/*
 * Static helpers that derive a message's display text and map type strings and session types to
 * numeric codes. They also keep the recent-contact rows stored through MsgDBHelper up to date. The
 * three public update methods all delegate to updateRecentDatabase. That method builds a fresh row
 * from the message with recentFromIMMessage, then merges in the stored row's tag and unread count
 * before saving. getMsgShowText also supplies the content of each recent-contact row.
 */
package com.qiyukf.nimlib.session;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgHelper {
    static {
        ReportUtil.addClassCallTime(619866188);
    }

    /**
     * Text, notification and tips messages show their raw content. Other types use the
     * attachment's own text. Empty attachment text is replaced by a fallback resource string, and
     * non-empty text from a ProductAttachment is replaced by a different one. Without an
     * attachment or a cached context, the raw content is used instead.
     */
    public static String getMsgShowText(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.notification
                || message.getMsgType() == MsgTypeEnum.tips) {
            return message.getContent();
        }

        String msgText = "";
        Context context = SDKCache.getContext();
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null && context != null) {
            msgText = attachment.getContent(context);
            if (TextUtils.isEmpty(msgText)) {
                // string resource ids
                msgText = context.getString(2131823639);
            } else if (attachment instanceof ProductAttachment) {
                msgText = context.getString(2131823640);
            }
        } else {
            msgText = message.getContent();
        }
        return msgText;
    }

    /**
     * The type is prefixed to the account, so account "abc" with type 1 gives "1_abc".
     */
    public static String makeChattingAccount(String account, int type) {
        return type + "_" + account;
    }

    /**
     * A null type is treated as text, and any string not listed, like the explicit custom group,
     * maps to custom.
     */
    public static MsgTypeEnum msgTypeFromQiyu(String msgType) {
        if (msgType == null) {
            return MsgTypeEnum.text;
        }
        switch (msgType) {
            case "text":
                return MsgTypeEnum.text;
            case "image":
                return MsgTypeEnum.image;
            case "audio":
                return MsgTypeEnum.audio;
            case "video":
                return MsgTypeEnum.video;
            case "file":
                return MsgTypeEnum.file;
            case "cnotify":
            case "ainvalid":
                return MsgTypeEnum.notification;
            case "tip":
                return MsgTypeEnum.tips;
            case "custom":
            case "richtext":
            case "qa":
            case "gfw":
            case "workflow":
                return MsgTypeEnum.custom;
            default:
                return MsgTypeEnum.custom;
        }
    }

    /**
     * Copies the message's identifying fields, time and status into a new, unsaved row; the caller
     * decides unread count and tag.
     */
    private static RecentContactImpl recentFromIMMessage(IMMessageImpl msg) {
        RecentContactImpl r = new RecentContactImpl();
        r.setContactId(msg.getSessionId());
        r.setFromAccount(msg.getFromAccount());
        r.setRecentMessageId(msg.getUuid());
        r.setContent(getMsgShowText(msg));
        r.setSessionType(msg.getSessionType());
        r.setTime(msg.getTime());
        r.setMsgStatus(msg.getStatus());

        r.setTypeOfMsg(msg.getMsgTypeInner());
        r.setAttachStr(msg.getAttachStr(false));
        return r;
    }

    /**
     * Saves a placeholder row with empty ids and content, time 0, success status and zero unread,
     * then returns it.
     */
    public static RecentContactImpl saveEmptyRecentContact(String sessionId, SessionTypeEnum type) {
        RecentContactImpl r = new RecentContactImpl();
        r.setContactId(sessionId);
        r.setRecentMessageId("");
        r.setContent("");
        r.setSessionType(type);
        r.setTime(0);
        r.setMsgStatus(MsgStatusEnum.success);

        r.setAttachStr("");
        r.setUnreadCount(0);
        MsgDBHelper.saveRecent(r);
        return r;
    }

    /**
     * P2P gives 100, Team 101 and Ysf 102; any other session type is logged and falls back to 100.
     */
    public static int systemMsgToType(SessionTypeEnum session) {
        switch (session) {
            case P2P:
                return 100;
            case Team:
                return 101;
            case Ysf:
                return 102;
            default:
                NimLog.i("SYSMSG", "unknown session type to system msg type");
                return 100;
        }
    }

    /**
     * P2P and Ysf share code 0 and Team uses 1; other session types are logged and also get 0.
     */
    public static int talkToType(SessionTypeEnum session) {
        switch (session) {
            case P2P:
            case Ysf:
                return 0;
            case Team:
                return 1;
            default:
                NimLog.i("SYSMSG", "unknown session type to system msg type");
                return 0;
        }
    }

    /**
     * Linear scan over all enum constants that returns the first with a matching value, or undef
     * if none match.
     */
    public static MsgTypeEnum typeOfValue(int value) {
        MsgTypeEnum rs = MsgTypeEnum.undef;

        for (MsgTypeEnum m : MsgTypeEnum.values()) {
            if (m.getValue() == value) {
                return m;
            }
        }
        return rs;
    }

    public static RecentContactImpl updateRecentContact(IMMessageImpl msg) {
        // Adds no unread count, so an incoming message on an existing row keeps the stored count.
        return updateRecentDatabase(msg, msg.getStatus(), 0);
    }

    /**
     * Returns null and saves nothing if the session id is empty. The given status overrides the
     * message's own status. When a stored row exists, its tag is kept. For incoming messages the
     * counts are summed, so a stored 3 plus unreadCount 1 gives 4. For other directions the unread
     * count is not set here.
     */
    private static RecentContactImpl updateRecentDatabase(IMMessageImpl msg, MsgStatusEnum status, int unreadCount) {
        String sessionId = msg.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        RecentContactImpl r = recentFromIMMessage(msg);
        r.setMsgStatus(status);
        RecentContactImpl old = MsgDBHelper.queryRecentContact(sessionId, msg.getSessionType());
        if (old != null) {
            boolean update = msg.getDirect() == MsgDirectionEnum.In;

            if (update) {
                r.setUnreadCount(unreadCount + old.getUnreadCount());
            }
            r.setTag(old.getTag());
        } else {
            r.setUnreadCount(unreadCount);
        }
        MsgDBHelper.saveRecent(r);
        return r;
    }

    public static RecentContactImpl updateRecentForSend(IMMessageImpl msg) {
        // The row is always saved with fail status, whatever the message's current status.
        return updateRecentDatabase(msg, MsgStatusEnum.fail, 0);
    }

    public static RecentContactImpl updateRecentContact(IMMessageImpl msg, int unreadCount) {
        return updateRecentDatabase(msg, msg.getStatus(), unreadCount);
    }
}
