/*
 * Holds two nested interfaces, CommandId and SpecialRelationTag, both empty.
 */
package com.qiyukf.nimlib.biz.constant;

public interface IUserService {

    // 命令 ID
    interface CommandId {}

    interface SpecialRelationTag {}

}
