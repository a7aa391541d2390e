package com.quanoto.modules.account.bind.taobao.model;

import java.io.Serializable;

/**
 * One account that the login answer recommends binding the Taobao account to (LoginResultModel's
 * uccRecommendUserList): shown with its nickname, head image and masked mobile, and bound by its
 * ydSsn. Passed between pages in intents and fragment arguments, so it is Serializable.
 */
public class UccRecommendUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String headImgUrl;
    private String mobile;
    private String ydSsn;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getYdSsn() {
        return ydSsn;
    }

    public void setYdSsn(String ydSsn) {
        this.ydSsn = ydSsn;
    }
}
