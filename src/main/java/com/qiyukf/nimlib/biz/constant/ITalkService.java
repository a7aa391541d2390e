package com.qiyukf.nimlib.biz.constant;

/**
 * Talk service constants: command ids, tags, session types and message types.
 */
public interface ITalkService {

    // 命令 ID
    interface CommandId {}

    // tag 标记
    interface Tag {}

    // sessionType 会话类型
    interface SessionType {}

    // 消息类型
    interface MsgType {}

    interface SystemMsgType {}


    interface SystemMsgTag {}
}
