// Stand-in for the NIM chat-room SDK's sender extension of a chat-room message
// (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension): the chat-room server's SDK is not served
// by any registry. Only the members the live chat reads.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public interface ChatRoomMessageExtension {

    String getSenderNick();

    String getSenderAvatar();

    Map<String, Object> getSenderExtension();
}
