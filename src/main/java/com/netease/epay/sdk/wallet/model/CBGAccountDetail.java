package com.netease.epay.sdk.wallet.model;

/**
 * The merchant ("CBG_WALLET") wallet's account, as get_merchant_wallet_balance.htm answers: the
 * owner's masked name when identified, and the wallet's balance.
 */
public class CBGAccountDetail {

    public boolean identified;
    public String maskRealName;
    public CBGBalanceInfo balanceInfo;

    /** The merchant wallet's balance: the amount, the part under inspection, the part that can be withdrawn, a note. */
    public static class CBGBalanceInfo {
        public String walletAmount;
        public String inspectAmount;
        public String withdrawAmount;
        public String walletNote;
    }
}
