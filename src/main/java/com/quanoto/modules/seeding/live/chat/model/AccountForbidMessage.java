/*
 * Account message variant that marks a mute. isForbidMessage returns true and isDeleteMessage
 * returns false, the mirror of the delete variant, so flag checks route it as a forbid only.
 */
package com.quanoto.modules.seeding.live.chat.model;

import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 禁言消息
 */
public class AccountForbidMessage extends AccountMessage implements Serializable{
    private static final long serialVersionUID = 4244006168276544568L;

    static {
        ReportUtil.addClassCallTime(1012656277);
    }

    @Override
    public boolean isDeleteMessage() {
        return false;
    }

    @Override
    public boolean isForbidMessage() {
        return true;
    }
}
