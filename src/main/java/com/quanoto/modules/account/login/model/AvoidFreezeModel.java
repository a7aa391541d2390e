/*
 * Serializable holder of two values about re-checking a phone number: an integer interval and a
 * description text. It has only plain getters and setters, with no checks and no defaults beyond
 * Java's zero and null.
 */
package com.quanoto.modules.account.login.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AvoidFreezeModel implements Serializable {

    private static final long serialVersionUID = -1993309807829937399L;

    private int checkPhoneInterval;

    private String checkPhoneDesc;

    static {
        ReportUtil.addClassCallTime(842849954);
    }

    public int getCheckPhoneInterval() {
        return checkPhoneInterval;
    }

    public void setCheckPhoneInterval(int checkPhoneInterval) {
        this.checkPhoneInterval = checkPhoneInterval;
    }

    public String getCheckPhoneDesc() {
        return checkPhoneDesc;
    }

    public void setCheckPhoneDesc(String checkPhoneDesc) {
        this.checkPhoneDesc = checkPhoneDesc;
    }
}
