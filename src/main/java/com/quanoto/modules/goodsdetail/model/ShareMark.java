/*
 * Serializable record of a goods id, a sharing account and a mark time stored as a long, with
 * plain getters and setters and no checks.
 */
package com.quanoto.modules.goodsdetail.model;

import java.io.Serializable;

/**
 * 标记
 *
 */
public class ShareMark implements Serializable{

    /**
     * A fixed version id lets stored marks still deserialize while the fields stay compatible.
     */
    private static final long serialVersionUID = -3225632077820830610L;
    /**
     * 分享的商品id
     */
    private String goodsId;
    /**
     * 分享的帐号
     */
    private String shareAccount;
    /**
     * 标记时间
     */
    private long markTime;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setShareAccount(String sharedAccount) {
        this.shareAccount = sharedAccount;
    }

    public void setMarkTime(long markTime) {
        this.markTime = markTime;
    }

    public String getShareAccount() {
        return shareAccount;
    }

    public long getMarkTime() {
        return markTime;
    }
}
