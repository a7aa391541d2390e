// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer to "get_account_info.htm").
package com.netease.epay.sdk.base.model;

/** The wallet account as the server reports it. */
public class AccountInfoDto {
    public AccountInfo accountInfo;

    public static class AccountInfo {
        public boolean hasShortPwd;
        public String mobilePhone;
    }

    /** The account's bound mobile; null when the answer gives none. */
    public String getMobile() {
        return accountInfo == null ? null : accountInfo.mobilePhone;
    }
}
