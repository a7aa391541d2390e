package com.quanoto.modules.account.personal.model;

import java.io.Serializable;

/**
 * Phone binding state of the signed-in account (the "userInfo" object of the user info query).
 * phoneNum, when present, is the number to show; mobile is the older field. phoneBindType 0 means
 * no phone is bound.
 */
public class MyPhoneInfo implements Serializable {
    private static final long serialVersionUID = -1618127035573702235L;

    private String mobile;
    private String phoneNum;
    private int phoneBindType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getPhoneBindType() {
        return phoneBindType;
    }

    public void setPhoneBindType(int phoneBindType) {
        this.phoneBindType = phoneBindType;
    }
}
