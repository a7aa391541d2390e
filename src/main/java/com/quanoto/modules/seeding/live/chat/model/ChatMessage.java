/*
 * Serializable chat room message holding the sender's account, nickname, avatar and extension
 * data, the room id, a client message id, a custom payload in attach and a server timestamp.
 * Identity rests on three fields only: equals and hashCode both use msgidClient, attach and
 * fromNick. So copies of one message that differ in room, time or sender account collapse into a
 * single entry in hash-based collections. isVaild requires that both the payload and the nickname
 * are present.
 */
package com.quanoto.modules.seeding.live.chat.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatMsg;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 消息model
 */
public class ChatMessage extends BaseChatMsg implements Serializable {
    private static final long serialVersionUID = 7163700598673104626L;

    private String fromAccount;        //发送者
    private String fromNick;            //发送者昵称
    private String fromAvator;
    private String fromExt;           //发送者信息扩展
    /**
     * Defaults to false; only setSystemMsg changes it.
     */
    private boolean systemMsg = false;  //是否为系统消息
    private long roomId;                //聊天室ID
    private String msgidClient;
    private String attach;            //自定义消息内容
    private long msgTimestamp;              //服务器时间
    /**
     * Stays 0 until setInteractionType is called.
     */
    private int interactionType = 0; //消息交互形式
    private boolean isHost;

    static {
        ReportUtil.addClassCallTime(1073733824);
    }

    @Override
    public boolean isVaild() {
        // Both attach and fromNick must be non-null and non-empty. For example, attach "" with
        // fromNick "Tom" is invalid, whatever the other fields hold.
        return !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(fromNick);
    }

    /**
     * msgidClient、attach、fromNick 均相同时视为同一条消息
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.isNull(obj)) {
            return false;
        }
        // A null obj also fails this instanceof test, so null and any non-ChatMessage return
        // false, while subclasses of ChatMessage can still compare equal.
        if (obj instanceof ChatMessage) {
            ChatMessage that = (ChatMessage) obj;
            // TextUtils.equals treats two nulls as equal, so two messages whose msgidClient,
            // attach and fromNick are all null count as equal.
            return TextUtils.equals(that.msgidClient, this.msgidClient)
                    && TextUtils.equals(that.attach, this.attach)
                    && TextUtils.equals(that.fromNick, this.fromNick);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal messages always give the same
        // hash.
        return Arrays.hashCode(new Object[]{msgidClient, attach, fromNick});
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromExt() {
        return fromExt;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public boolean isSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(boolean systemMsg) {
        this.systemMsg = systemMsg;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(long msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }
}
