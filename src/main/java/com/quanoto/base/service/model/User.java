/*
 * Serializable user profile with public fields: phone, nickname, avatar URL, a shopkeeper flag
 * held as an int, a joint-login parent uid string and a WeChat nickname.
 */
package com.quanoto.base.service.model;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = -1131765570910078998L;

    /**
     * 注册手机号码
     */
    public String phone;
    /**
     * 用户名称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String headImgUrl;
    /**
     * 是否是店主
     */
    public int isShopkeeper;
    /**
     * 是否联合登录用户
     */
    public String leafParentUid;
    /**
     * 微信用户昵称
     */
    public String wxNickname;
}
