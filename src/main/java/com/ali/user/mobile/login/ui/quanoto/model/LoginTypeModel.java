/*
 * Serializable value object pairing a login type with its prompt text and an image resource id;
 * every field is set through the constructor and can be replaced later through setters, with no
 * validation.
 */
package com.ali.user.mobile.login.ui.quanoto.model;

import java.io.Serializable;

public class LoginTypeModel implements Serializable {

    private static final long serialVersionUID = -8606109460565390938L;

    /**
     * 登陆的类型
     */
    private int loginType;

    /**
     * 提示文字
     */
    private String tipText;

    /**
     * 图片资源
     */
    private int imgResId;

    /**
     * Stores the three arguments unchanged, so a null tipText stays null and is returned as null
     * by getTipText.
     */
    public LoginTypeModel(int loginType, String tipText, int imgResId) {
        this.loginType = loginType;
        this.tipText = tipText;
        this.imgResId = imgResId;
    }


    public int getImgResId() {
        return imgResId;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getTipText() {
        return tipText;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
