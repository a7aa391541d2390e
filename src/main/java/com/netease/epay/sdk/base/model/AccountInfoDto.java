// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

/** The account's state as the account-info request answers it. */
public class AccountInfoDto {

    public AccountInfo accountInfo;

    public static class AccountInfo {
        public boolean hasShortPwd;
    }
}
