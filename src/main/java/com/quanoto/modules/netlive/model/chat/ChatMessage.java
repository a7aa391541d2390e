/*
 * Holds one chat-room message in plain fields. parseMessage builds it from a chat SDK
 * ChatRoomMessage: it copies content, sender, time, uuid and session id, then lets the message
 * extension override the nickname and supply the avatar and the sender extension as JSON text. Two
 * messages count as the same only when their client message ids match. Because isSameMessage
 * accepts either this type or a raw SDK message, converted messages can be matched against both.
 */
package com.quanoto.modules.netlive.model.chat;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.ObjectUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

import java.io.Serializable;

public class ChatMessage implements Serializable{

    /**
     * Kept fixed so that instances serialized earlier can still be read after fields change;
     * altering it makes that older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 7163700598673104626L;

    private String attach;
    private String fromAccount;
    private String fromAvator;
    /**
     * Sender extension as JSON text. parseMessage sets it only when the extension holds data, so
     * it stays null otherwise.
     */
    private String fromExt;
    private String fromNick;
    private long msgTimestamp;
    private String msgidClient;
    private long roomId;

    public String getAttach() {
        return attach;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public String getFromExt() {
        return fromExt;
    }

    public String getFromNick() {
        return fromNick;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public long getRoomId() {
        return roomId;
    }

	/**
	 * Compares msgidClient alone and ignores every other field; TextUtils.equals treats two null
	 * ids as equal, so two messages that both lack an id also match.
	 */
	public boolean isSameMessage(ChatMessage message) {
        return !ObjectUtils.isNull(message) && TextUtils.equals(message.getMsgidClient(), msgidClient);
    }

    /**
     * Compares the SDK uuid to msgidClient, which is the value parseMessage copies from getUuid,
     * so a converted message matches the SDK message it came from.
     */
    public boolean isSameMessage(ChatRoomMessage message) {
        return !ObjectUtils.isNull(message) && TextUtils.equals(message.getUuid(), msgidClient);
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Never returns null: for a null message the result has null strings and zero numbers, and
     * callers get that empty object instead.
     */
    public static ChatMessage parseMessage(ChatRoomMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        if(!ObjectUtils.isNull(message)) {
            try {
                //设置消息内容
                chatMessage.setAttach(message.getContent());

                chatMessage.setFromAccount(message.getFromAccount());
                chatMessage.setFromNick(message.getFromNick());
                chatMessage.setMsgTimestamp(message.getTime());
                chatMessage.setMsgidClient(message.getUuid());
                // The session id must parse as a decimal long, e.g. "1024" gives roomId 1024;
                // otherwise the exception skips the extension step below and roomId stays 0.
                chatMessage.setRoomId(Long.parseLong(message.getSessionId()));

                //消息扩展字段
                ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                if(chatRoomMessageExtension != null) {
                    // An empty or null extension nickname keeps the one already taken from
                    // getFromNick.
                    if (!TextUtils.isEmpty(chatRoomMessageExtension.getSenderNick())) {
                        chatMessage.setFromNick(chatRoomMessageExtension.getSenderNick());
                    }
                    chatMessage.setFromAvator(chatRoomMessageExtension.getSenderAvatar());
                    if(ObjectUtils.isNotEmpty(chatRoomMessageExtension.getSenderExtension())) {
                        chatMessage.setFromExt(JsonUtils.toJSON(chatRoomMessageExtension.getSenderExtension()).toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMessage;
    }
}
