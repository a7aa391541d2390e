// Stand-in for the NIM SDK's room (com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo): the chat-room server's SDK
// is served by no registry. The room entered.
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomInfo {
    String getRoomId();
}
