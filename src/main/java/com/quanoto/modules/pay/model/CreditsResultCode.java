package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * Result of the credits (考拉豆) calculation of an order: a code and the message that the
 * pay page shows in a notice dialog when it is set.
 */
public class CreditsResultCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    /**
     * Text of the notice shown to the user.
     */
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
