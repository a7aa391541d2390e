/*
 * Static account lookups through ServiceRegistry. getUserName returns the masked user name or an
 * empty string. getUserNickName returns the account type, or null when no AccountService is
 * registered.
 */
package com.quanoto.modules.share.base;

import account.AccountService;
import account.ServiceRegistry;

import app.util.StringHelper;

public final class CommissionUserInfo {
    public static final CommissionUserInfo INSTANCE;

    static {
        INSTANCE = new CommissionUserInfo();
    }

    public static final String getUserName() {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        String userName = accountService == null ? null : accountService.getUserName();
        // maskName also receives null when there is no service or no name; only its result is
        // defaulted to empty.
        userName = StringHelper.maskName(userName);
        return userName == null ? "" : userName;
    }

    public static final String getUserNickName() {
        String str = null;
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (accountService != null) {
            str = accountService.getAccountType();
        }
        return str;
    }
}
