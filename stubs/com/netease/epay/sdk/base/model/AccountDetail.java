// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the wallet settings page reads it from the "main.htm" answer).
package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;

/** The wallet account's security settings as the server reports them. */
public class AccountDetail {
    public boolean hasShortPwd;
    public boolean isIdentified;
    public boolean showProtectPhone;
    public boolean hasProtectPhone;
    public String maskProtectPhone;
    public boolean hasPassProtectCard;
    public boolean hasGeneralToken;
    public boolean isFreePassProtect;
    public FingerprintPermissionDto fingerprintPermissionDto;
    /** The older wallet's home page: the balance, the counts of cards and red packets, deposit allowed, the coupons page. */
    public BalanceInfo balanceInfo;
    public String cardCount;
    public String hongbaoCount;
    public boolean isAllowCharge;
    public String couponMainUrl;

    /** The balance: its amount, its state ("USEABLE" or why not) and the server's word on it. */
    public static class BalanceInfo {
        public String amount;
        public String useable;
        public String msg;
    }
}
