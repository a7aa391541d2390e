/*
 * Serializable holder for one cached login account: login type, avatar URL, nickname, phone or
 * email, and a phone-login subtype, all in public fields.
 */
package com.ali.user.mobile.login.ui.quanoto.model;

import java.io.Serializable;

public class AccountCacheModel implements Serializable {

    private static final long serialVersionUID = -2617186790586795155L;

    public int loginType;

    /**
     * 头像链接
     */
    public String headUrl;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 手机号或者邮箱
     */
    public String accountName;

    public int phoneLoginType;
}
