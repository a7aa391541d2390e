// Stand-in for the NIM SDK's chat-room service (com.netease.nimlib.sdk.chatroom.ChatRoomService): the chat-room
// server's SDK is served by no registry. Enters a room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public interface ChatRoomService {
    InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);
}
