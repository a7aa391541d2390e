/*
 * Groups friend-related constant interfaces, each declaring no members.
 */
package com.qiyukf.nimlib.biz.constant;

public interface IFriendService {

    // 命令 ID
    interface CommandId {}

    // 好友关系类型
    interface Flag {}

    // 好友请求来源
    interface Source {}

    interface VerifyType {}

    interface FriendTag {}
}
