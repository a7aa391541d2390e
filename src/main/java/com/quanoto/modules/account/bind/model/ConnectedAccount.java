/*
 * Serializable holder for a linked account's type, nickname, avatar URLs, bind token, description
 * and id, with plain accessors except for the id, which is decrypted when read.
 */
package com.quanoto.modules.account.bind.model;

import android.text.TextUtils;

import com.quanoto.common.utils.AesCrypto;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ConnectedAccount implements Serializable {
    private int accountType;
    private String nickname;
    private String headImgUrl;
    private String bindToken;
    private String bindDesc;
    private String accountId;
    private String currentHeadImgUrl;

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; changing the value makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 5278006051045456170L;

    static {
        ReportUtil.addClassCallTime(-1682572477);
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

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

    public String getBindToken() {
        return bindToken;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public String getBindDesc() {
        return bindDesc;
    }

    public void setBindDesc(String bindDesc) {
        this.bindDesc = bindDesc;
    }

    public String getAccountId() {
        // Null or empty ids are returned unchanged; any other stored value goes through
        // AesCrypto.tryDecrypt, so callers get the decrypted form.
        if (!TextUtils.isEmpty(accountId)) {
            return AesCrypto.tryDecrypt(accountId);
        }
        return accountId;
    }

    /**
     * Stores the value as given, with no encryption, so setAccountId(getAccountId()) replaces the
     * stored value with whatever tryDecrypt returned.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCurrentHeadImgUrl() {
        return currentHeadImgUrl;
    }

    public void setCurrentHeadImgUrl(String currentHeadImgUrl) {
        this.currentHeadImgUrl = currentHeadImgUrl;
    }
}
