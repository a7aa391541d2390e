package com.quanoto.modules.account.rebind.model;

import java.io.Serializable;

/**
 * Body of the old-phone verification requests (sent as "quanotoPhoneVerifyCodeMessage"): the
 * account, and the verification code the user typed (absent when the code is only requested).
 */
public class QuanotoPhoneVerifyCodeMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userName;
    public String code;
}
