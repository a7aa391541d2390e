// Stand-in for the NIM chat-room SDK's chat-room message (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage):
// the chat-room server's SDK is not served by any registry. Only the members the live chat reads and sets; the
// SDK (or a test) hands messages in.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public interface ChatRoomMessage {

    String getContent();

    String getFromAccount();

    String getFromNick();

    long getTime();

    String getUuid();

    String getSessionId();

    ChatRoomMessageExtension getChatRoomMessageExtension();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> extension);
}
