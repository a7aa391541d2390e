// Stand-in for the NIM SDK's room login change (com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData):
// the chat-room server's SDK is served by no registry. Which room and its new login state.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class ChatRoomStatusChangeData {
    public String roomId;
    public StatusCode status;
}
