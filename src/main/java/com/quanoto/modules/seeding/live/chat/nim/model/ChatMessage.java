/*
 * Holds one chat room message in a serializable form built from the NIM SDK's ChatRoomMessage.
 * parseMessage copies the content, sender, time, uuid and session id. It then merges the remote
 * extension with the sender extension into a JSON string in fromExt. msgidClient is the identity:
 * isSameMessage compares only it and hashCode hashes only it, while equals also requires the same
 * attach and fromNick. isVaild reports whether the message has both content and a sender nickname.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import android.text.TextUtils;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatMsg;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 普通的聊天室消息封装
 */
public class ChatMessage extends BaseChatMsg implements Serializable {
    private static final long serialVersionUID = 7163700598673104626L;
    /**
     * Message body text, taken from ChatRoomMessage.getContent in parseMessage.
     */
    private String attach;
    private String fromAvator;
    private String fromAccount;
    /**
     * JSON text of the remote and sender extension maps that parseMessage merges.
     */
    private String fromExt;
    private String fromNick;
    private long msgTimestamp;
    /**
     * Message uuid, the key used by isSameMessage, equals and hashCode.
     */
    private String msgidClient;
    private long roomId;
    private boolean isHost;
    private boolean systemMsg = false;              // 是否系统消息
    private int interactionType = 0;                // 互动消息类型

    static {
        ReportUtil.addClassCallTime(-1630864765);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public String getFromExt() {
        return fromExt;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public boolean isSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(boolean systemMsg) {
        this.systemMsg = systemMsg;
    }

    /**
     * 将chatRoomMessage转化为chatMessage
     */
    public static ChatMessage parseMessage(ChatRoomMessage chatRoomMessage) {
        // A new object is returned even for null input, so callers never get null back; in that
        // case every field keeps its default.
        ChatMessage chatMessage = new ChatMessage();
        if (ObjectUtils.isNull(chatRoomMessage)) {
            return chatMessage;
        }

        // Any exception is caught and printed, and the partly filled message is still returned.
        // For example, if getSessionId returns "abc", Long.parseLong throws after attach through
        // msgidClient are set. roomId stays 0, and fromAvator and fromExt stay null.
        try {
            chatMessage.setAttach(chatRoomMessage.getContent());
            chatMessage.setFromAccount(chatRoomMessage.getFromAccount());
            chatMessage.setFromNick(chatRoomMessage.getFromNick());
            chatMessage.setMsgTimestamp(chatRoomMessage.getTime());
            chatMessage.setMsgidClient(chatRoomMessage.getUuid());
            // String 获取的sessionId，实际是一个数字的字符串
            chatMessage.setRoomId(Long.parseLong(chatRoomMessage.getSessionId()));
            ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
            Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();
            // The remote extension goes in first, so on a duplicate key the sender extension's
            // value, added later, overwrites it.
            Map<String, Object> ext = new HashMap<>();
            if (null != remoteExtension) {
                ext.putAll(remoteExtension);
            }

            if (null != chatRoomMessageExtension) {
                // A non-empty sender nick from the extension replaces the nick copied from the
                // message; an empty or null one keeps the earlier value.
                if (!TextUtils.isEmpty(chatRoomMessageExtension.getSenderNick())) {
                    chatMessage.setFromNick(chatRoomMessageExtension.getSenderNick());
                }
                // The avatar is copied as is, even when null or empty.
                chatMessage.setFromAvator(chatRoomMessageExtension.getSenderAvatar());
                if (ObjectUtils.isNotEmpty(chatRoomMessageExtension.getSenderExtension())) {
                    ext.putAll(chatRoomMessageExtension.getSenderExtension());
                }
            }

            // 合并后的扩展信息转为JSON保存
            chatMessage.setFromExt(JsonUtils.toJSON(ext).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatMessage;
    }

    /**
     * Compares only the uuid; TextUtils.equals treats two nulls as equal, so two messages without
     * ids count as the same.
     */
    public boolean isSameMessage(ChatMessage chatMessage) {
        if (ObjectUtils.isNull(chatMessage)) {
            return false;
        }
        return TextUtils.equals(chatMessage.getMsgidClient(), msgidClient);
    }

    public boolean isSameMessage(ChatRoomMessage chatRoomMessage) {
        if (ObjectUtils.isNull(chatRoomMessage)) {
            return false;
        }
        return TextUtils.equals(chatRoomMessage.getUuid(), msgidClient);
    }

    /**
     * Stricter than isSameMessage: the uuid, body and nickname must all match. hashCode uses only
     * the uuid, so equal messages always share a hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.isNull(obj)) {
            return false;
        }
        if (obj instanceof ChatMessage) {
            // 如果消息体完全相同，则认为是同一条消息
            return TextUtils.equals(((ChatMessage) obj).msgidClient, msgidClient)
                    && TextUtils.equals(((ChatMessage) obj).attach, attach)
                    && TextUtils.equals(((ChatMessage) obj).fromNick, fromNick);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return msgidClient == null ? 0 : msgidClient.hashCode();
    }

    @Override
    public boolean isVaild() {
        // Requires a non-empty body and nickname; roomId, account and timestamp are not checked.
        return !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(fromNick);
    }

}
