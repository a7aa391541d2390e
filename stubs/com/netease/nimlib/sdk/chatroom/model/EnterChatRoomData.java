// Stand-in for the NIM SDK's room entry (com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData): the chat-room
// server's SDK is served by no registry. The room to enter and how the user shows in it.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
