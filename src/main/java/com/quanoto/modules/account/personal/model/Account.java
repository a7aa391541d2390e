/*
 * Holds the four groups of bound accounts as plain fields with getters and setters, and has no
 * logic of its own; each field stays null until it is set, so callers must check for null first.
 */
package com.quanoto.modules.account.personal.model;

import java.io.Serializable;
import java.util.List;

/**
 * The bound-account list of the account management page (AccountBindApi.getBindList): the main
 * account, the phone account, the other (third-party) accounts and the union accounts.
 */
public class Account implements Serializable {
    /**
     * Declared explicitly so that Java serialization does not derive an id from the class shape,
     * which keeps already serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private BoundAccount.AccountBean mainAccount;
    private BoundAccount.AccountBean phoneAccount;
    /**
     * Null until a list is set, not empty; the setter keeps the given list itself, so later
     * changes to that list show here.
     */
    private List<BoundAccount.AccountBean> otherAccounts;
    private List<BoundAccount.AccountBean> unionAccounts;

    public BoundAccount.AccountBean getMainAccount() {
        return mainAccount;
    }

    public void setMainAccount(BoundAccount.AccountBean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public BoundAccount.AccountBean getPhoneAccount() {
        return phoneAccount;
    }

    public void setPhoneAccount(BoundAccount.AccountBean phoneAccount) {
        this.phoneAccount = phoneAccount;
    }

    public List<BoundAccount.AccountBean> getOtherAccounts() {
        return otherAccounts;
    }

    public void setOtherAccounts(List<BoundAccount.AccountBean> otherAccounts) {
        this.otherAccounts = otherAccounts;
    }

    public List<BoundAccount.AccountBean> getUnionAccounts() {
        return unionAccounts;
    }

    public void setUnionAccounts(List<BoundAccount.AccountBean> unionAccounts) {
        this.unionAccounts = unionAccounts;
    }
}
