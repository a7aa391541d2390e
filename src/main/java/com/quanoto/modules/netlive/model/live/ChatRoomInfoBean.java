/*
 * Chat room settings attached to a live room: the chat room id, the admin user ids and a zan
 * range.
 */
package com.quanoto.modules.netlive.model.live;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表中的聊天室info
 */

public class ChatRoomInfoBean implements Serializable {

    private static final long serialVersionUID = -1473778850486986308L;

    private long chatRoomId;//聊天室id
    /**
     * The admin user ids are kept as strings, and the list is null until it is set.
     */
    private List<String> roomAdminList;//直播管理员用户id列表

    /**
     * zanRangeStart and zanRangeEnd are two separate ints that both default to 0. Nothing here
     * checks that start does not exceed end.
     */
    private int zanRangeStart; //点赞num增加栏 start
    private int zanRangeEnd;//点赞num增加栏 end

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public List<String> getRoomAdminList() {
        return roomAdminList;
    }

    public void setRoomAdminList(List<String> roomAdminList) {
        this.roomAdminList = roomAdminList;
    }

    public int getZanRangeStart() {
        return zanRangeStart;
    }

    public void setZanRangeStart(int zanRangeStart) {
        this.zanRangeStart = zanRangeStart;
    }

    public int getZanRangeEnd() {
        return zanRangeEnd;
    }

    public void setZanRangeEnd(int zanRangeEnd) {
        this.zanRangeEnd = zanRangeEnd;
    }
}
