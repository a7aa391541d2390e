package com.quanoto.modules.main.model.popwindow;

import com.quanoto.base.service.account.AccountEvent;

/**
 * Both constructors fix quanotoType at 2, which decides where this window falls when HomePopWindow
 * instances are sorted.
 */
public class LoginPopWindow extends HomePopWindow {
    private static final long serialVersionUID = 3219881237454143208L;
    private AccountEvent mAccountEvent;

    public LoginPopWindow(AccountEvent accountEvent) {
        super();
        quanotoType = 2;
        mAccountEvent = accountEvent;
    }

    /**
     * Leaves the account event null until setAccountEvent is called.
     */
    public LoginPopWindow() {
        super();
        quanotoType = 2;
    }

    public AccountEvent getAccountEvent() {
        return mAccountEvent;
    }

    public void setAccountEvent(AccountEvent accountEvent) {
        mAccountEvent = accountEvent;
    }
}
