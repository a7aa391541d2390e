package com.qiyukf.nimlib.biz.constant;

/**
 * Misc service constants: command ids, NOS token tags and TransVoiceTag.
 */
public interface IMiscService {

    // 命令 ID
    interface CommandId {}

    // NOS token tag
    interface NosTokenTag {}

    interface TransVoiceTag {}
}
