/*
 * Marks an AccountMessage as the account-deleted kind: isDeleteMessage returns true and
 * isForbidMessage false, so callers can branch on these flags rather than on the class.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 账号被删除的消息体
 */

public class AccountDeleteMessage extends AccountMessage implements Serializable {
    private static final long serialVersionUID = 4244006168276544568L;

    static {
        ReportUtil.addClassCallTime(-1907774405);
    }

    @Override
    public boolean isForbidMessage() {
        return false;
    }

    @Override
    public boolean isDeleteMessage() {
        return true;
    }
}
