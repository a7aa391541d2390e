/*
 * Delete-card ticket that runs inside DelBankCardTrain and lets subclasses start password
 * verification.
 */
package com.netease.epay.sdk.klvc.cardlist;

import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.DelBankCardTk;

public class KLDelBankCardTk extends DelBankCardTk {
    public KLDelBankCardTk(String bankCardID) {
        super(bankCardID);
    }

    @Override
    protected Train getTargetTrain() {
        return new DelBankCardTrain(this);
    }

    /**
     * 使用短密码验证密码
     */
    protected boolean go2VerifyPwd(ControllerCallback callback) {
        // False makes the train show its confirm dialog instead.
        return false;
    }
}
