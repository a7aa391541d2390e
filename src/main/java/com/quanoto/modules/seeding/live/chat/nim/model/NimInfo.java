/*
 * Bundles NIM account details for one user: accid and token, a nickname, an avatar and a vipType,
 * each held as a plain field with a getter and setter. Every field starts as null or 0 until it is
 * set, and nothing here checks or derives a value.
 */
package com.quanoto.modules.seeding.live.chat.nim.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 网易云信的实例相关信息
 */
public class NimInfo implements Serializable {
    private static final long serialVersionUID = -6668964438043212400L;
    private String nickNameQuanoto;
    private String accid;
    /**
     * Paired with accid; neither value is checked here.
     */
    private String token;
    private String avatarQuanoto;
    private int vipType;

    static {
        ReportUtil.addClassCallTime(-1790333740);
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickNameQuanoto() {
        return nickNameQuanoto;
    }

    public void setNickNameQuanoto(String nickNameQuanoto) {
        this.nickNameQuanoto = nickNameQuanoto;
    }

    public String getAvatarQuanoto() {
        return avatarQuanoto;
    }

    public void setAvatarQuanoto(String avatarQuanoto) {
        this.avatarQuanoto = avatarQuanoto;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
