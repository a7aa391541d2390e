package com.qiyukf.nimlib.biz.constant;

/**
 * Team service constants: command ids, member and team tags, types and operation bits.
 */
public interface ITeamService {

    // 命令 ID
    interface CommandId {}

    // 队员属性
    interface MemberTag {}

    // 群属性
    interface TinfoTag {}

    // 群类型
    interface TeamType {}

    // 群成员类型
    interface TeamUserType {}

    // 群成员操作类型
    interface TeamMemberBits {}
}
