/*
 * Socket.io event names used by SocketIO: the first group is emitted to the server, while
 * COUNT_DOWN and the *_CALL names are listened for.
 */
package com.netease.kchatsdk.network;

/**
 * Socket 消息常量
 */

public class SocketEvent {
    //发送
    public static final String LEAVE = "leave";
    public static final String LEAVE_QUEUE = "leaveQueue";
    public static final String QUEUE = "queue";
    public static final String QUEUE_MESSAGE = "queueMessage";
    public static final String SEND_MESSAGE = "sendMessage";
    public static final String INPUT_STATE = "inputState";

    // wait count down
    public static final String COUNT_DOWN = "countdown";

    // receive
    public static final String MESSAGE_CALL = "messageCall";
    public static final String INPUT_STATE_CALL = "inputStateCall";
    /**
     * Neither of these two strings is passed to emit or on anywhere in SocketIO.
     */
    public static final String INPUT_STATE_START = "start";
    public static final String INPUT_STATE_END = "end";
    // queue
    public static final String QUEUE_CALL = "queueCall";
    // chat cut
    public static final String CHAT_CUT = "chatCut";
    /**
     * These are received events, unlike CHAT_CUT above, which SocketIO.chatCut emits.
     */
    public static final String CHAT_START_CALL = "chatStartCall";
    public static final String CHAT_END_CALL = "chatEndCall";

}
