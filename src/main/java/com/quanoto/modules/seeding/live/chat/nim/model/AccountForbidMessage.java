/*
 * Marks an AccountMessage as the account-muted kind: isForbidMessage returns true and
 * isDeleteMessage false, the reverse of AccountDeleteMessage, so callers can branch on these
 * flags.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 账号被禁言的消息体
 */

public class AccountForbidMessage extends AccountMessage implements Serializable {
    private static final long serialVersionUID = 4244006168276544568L;

    static {
        ReportUtil.addClassCallTime(-1846666702);
    }

    @Override
    public boolean isForbidMessage() {
        return true;
    }

    @Override
    public boolean isDeleteMessage() {
        return false;
    }
}
