package com.qiyukf.nimlib.biz.constant;

/**
 * Auth service constant groups. PresTag values name the tags of a pres property.
 */
public interface IAuthService {

    // 命令 ID
    interface CommandId {}

    interface ClientType {}

    // 被踢原因
    interface KickoutReason {}

    // pres 属性 tag
    interface PresTag {
        /**
         * OnlineClientImpl.fromProperty reads the client os from this tag.
         */
        int os = 4;                                               // string
        int appKey = 18;
    }

    interface SessionKeyType {}

    // 登录账户类型
    interface AccountType {}
}
