/*
 * Namespace holding one nested CommandId interface with no constants.
 */
package com.qiyukf.nimlib.biz.constant;

public interface ILinkService {

    // 命令 ID
    interface CommandId {}
}
