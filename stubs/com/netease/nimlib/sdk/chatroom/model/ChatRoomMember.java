// Stand-in for the NIM chat-room SDK's room member (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember): the
// chat-room server's SDK is served by no registry. The user as the room knows them: name and picture.
package com.netease.nimlib.sdk.chatroom.model;

public interface ChatRoomMember {

    String getNick();

    String getAvatar();

    default void setRoomId(String roomId) {
    }
}
