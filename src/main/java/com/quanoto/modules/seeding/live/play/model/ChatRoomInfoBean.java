/*
 * Serializable holder for chat room settings, with plain getters and setters and no validation or
 * other logic.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ChatRoomInfoBean implements Serializable{
    /**
     * Fixed so that Java serialization keeps reading stored instances after compatible field
     * changes. Changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1473778850486986308L;
    private long chatRoomId;//聊天室id
    private boolean forbidComment;//禁止聊天，默认false
    private String liveKitUUId;
    private String commentBoxText;//聊天输入框默认文案
    private int chatMode;//聊天室模式
    /**
     * The setter stores the given list itself and the getter returns it, so changes made through
     * either reference are seen by the other. It is null until set.
     */
    private List<String> roomAdminList;
    /**
     * Start and end are stored independently, and nothing here checks that start is not greater
     * than end.
     */
    private int zanRangeStart;
    private int zanRangeEnd;

    static {
        ReportUtil.addClassCallTime(-1293919484);
    }

    public int getChatMode() {
        return chatMode;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public String getCommentBoxText() {
        return commentBoxText;
    }

    public String getLiveKitUUId() {
        return liveKitUUId;
    }

    public List<String> getRoomAdminList() {
        return roomAdminList;
    }

    public int getZanRangeEnd() {
        return zanRangeEnd;
    }

    public int getZanRangeStart() {
        return zanRangeStart;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setCommentBoxText(String commentBoxText) {
        this.commentBoxText = commentBoxText;
    }

    public void setForbidComment(boolean forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setLiveKitUUId(String liveKitUUId) {
        this.liveKitUUId = liveKitUUId;
    }

    public void setRoomAdminList(List<String> roomAdminList) {
        this.roomAdminList = roomAdminList;
    }

    public void setZanRangeEnd(int zanRangeEnd) {
        this.zanRangeEnd = zanRangeEnd;
    }

    public void setZanRangeStart(int zanRangeStart) {
        this.zanRangeStart = zanRangeStart;
    }
}
