package com.quanoto.modules.account.common.model;

import java.io.Serializable;

/**
 * A failed URS login: the account that was tried and the codes and message of the answer.
 */
public class LoginError implements Serializable {
    private static final long serialVersionUID = 1L;

    public String account;
    public int code;
    public int subCode;
    public String message;

    public LoginError(String account, int code, int subCode, String message) {
        this.account = account;
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }
}
