// Stand-in for the NIM chat-room SDK's answer to entering a room
// (com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData): the chat-room server's SDK is served by no
// registry. The live chat reads the room's login state, the room and the user as a member of it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class EnterChatRoomResultData {

    public StatusCode status;

    public ChatRoomInfo roomInfo;
    public ChatRoomMember member;

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
