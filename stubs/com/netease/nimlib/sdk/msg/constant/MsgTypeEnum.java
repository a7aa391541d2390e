// Stand-in for the NIM SDK's message types (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum): the chat-room
// server's SDK is served by no registry. The kinds of room message the live room follows.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    custom
}
