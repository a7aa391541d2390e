/*
 * Serializable holder for the values that follow a successful login: a tracking string, flags for
 * first login and second verification, and the login method, each read and written through plain
 * accessors.
 */
package com.quanoto.modules.account.alilogin.model;

import java.io.Serializable;

/** 登录成功后的信息 **/
public class MsgAfterLoginParam implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1698012288813479622L;
    /** 登录埋点关键字串 **/
    private String currentLoginSsn;
    /** 是否首次登录 0:默认值  1：是首次登录  **/
    private int firstLogin;
    /** 当前住登录方式，默认是0 **/
    private int loginType;
    /** 是否弹出二次验证码页面如果值是1代表需要弹出，否则不需要弹出 **/
    private int secondVerify;
    /**
     * Public and boxed, so unlike the other fields it has no accessors and starts as null rather
     * than 0.
     */
    public Integer userLoginType;

    public String getCurrentLoginSsn() {
        return currentLoginSsn;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getSecondVerify() {
        return secondVerify;
    }

    public void setCurrentLoginSsn(String currentLoginSsn) {
        this.currentLoginSsn = currentLoginSsn;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSecondVerify(int secondVerify) {
        this.secondVerify = secondVerify;
    }
}
