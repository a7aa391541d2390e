// Stand-in for the NIM chat-room SDK's answer to entering a room
// (com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData): the chat-room server's SDK is served by no
// registry. The live chat reads the room's login state from it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class EnterChatRoomResultData {

    public StatusCode status;
}
