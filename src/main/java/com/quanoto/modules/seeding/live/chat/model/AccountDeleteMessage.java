/*
 * Account message variant that marks a deletion. isDeleteMessage returns true and isForbidMessage
 * returns false, so any code checking these flags treats it as a delete and never as a forbid.
 */
package com.quanoto.modules.seeding.live.chat.model;

import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 删除消息
 */
public class AccountDeleteMessage extends AccountMessage implements Serializable{
    private static final long serialVersionUID = 4244006168276544568L;

    static {
        ReportUtil.addClassCallTime(951548574);
    }

    @Override
    public boolean isDeleteMessage() {
        return true;
    }

    @Override
    public boolean isForbidMessage() {
        return false;
    }
}
