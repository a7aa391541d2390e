// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.model.EpayBiz;

/** The SDK's businesses. */
public final class BizType {

    public static final EpayBiz BIZ_Epay = new EpayBiz(1, "pay");
    public static final EpayBiz BIZ_DEPOSIT = new EpayBiz(2, "deposit");
    public static final EpayBiz BIZ_WITHDRAW = new EpayBiz(3, "withdraw");
    public static final EpayBiz BIZ_ADD_CARD_PAY = new EpayBiz(802, "addCardPay");
    public static final EpayBiz BIZ_ADD_CARD = new EpayBiz(902, "addCard");
    public static final EpayBiz BIZ_FORGET_PWD = new EpayBiz(903, "forgetPwd");
    public static final EpayBiz BIZ_SET_PWD = new EpayBiz(904, "setPwd");
    public static final EpayBiz BIZ_MODIFY_PWD = new EpayBiz(905, "modifyPwd");
    public static final EpayBiz BIZ_WALLET = new EpayBiz(906, "wallet");
    public static final EpayBiz BIZ_UPGRADE_IDENTITY = new EpayBiz(907, "upgradeIdentity");
    public static final EpayBiz BIZ_FINGER = new EpayBiz(908, "finger");

    private BizType() {
    }
}
