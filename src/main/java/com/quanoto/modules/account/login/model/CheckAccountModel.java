/*
 * Serializable result of an account check: a phone number, an integer check type, a nested
 * AvoidFreezeModel, a ConnectedAccount and a needRelogin flag. Values are set and read through
 * plain accessors, except the phone number, which is stored as received and decoded on each read.
 */
package com.quanoto.modules.account.login.model;

import android.text.TextUtils;

import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.common.utils.AesCrypto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CheckAccountModel implements Serializable {

    private static final long serialVersionUID = -1993309807829937399L;

    private String phoneNum;
    private int checkType;
    private AvoidFreezeModel phone;
    private ConnectedAccount connect;
    //是否需要重新登录
    public boolean needRelogin;

    static {
        ReportUtil.addClassCallTime(807972415);
    }

    public String getPhoneNum() {
        // Null or empty values are returned unchanged and never reach tryDecrypt. Anything else
        // passes through AesCrypto.tryDecrypt on every call, while the stored field keeps the
        // value as set.
        return TextUtils.isEmpty(phoneNum) ? phoneNum : AesCrypto.tryDecrypt(phoneNum);
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public AvoidFreezeModel getPhone() {
        return phone;
    }

    public void setPhone(AvoidFreezeModel phone) {
        this.phone = phone;
    }

    public ConnectedAccount getConnect() {
        return connect;
    }

    public void setConnect(ConnectedAccount connect) {
        this.connect = connect;
    }
}
