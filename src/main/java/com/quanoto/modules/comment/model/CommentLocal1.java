/*
 * Serializable list item that holds alert text, a share commission holder, a banner, share profit
 * data and an int type. It has only plain getters and setters, so every field may be null (or 0
 * for type) until a setter runs.
 */
package com.quanoto.modules.comment.model;

import app.share.view.ShareCommissionHolder;

import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.modules.share.model.ShareProfit;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class CommentLocal1 implements ListItem, Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 8503477520206318473L;
    private String alert;
    private ShareCommissionHolder attachData;
    private CommentBannerView banner;
    private ShareProfit shareProfit;
    /**
     * Nothing in this class gives the type values a meaning; it is stored and returned as is.
     */
    private int type;

    public String getAlert() {
        return this.alert;
    }

    public ShareCommissionHolder getAttachData() {
        return this.attachData;
    }

    public CommentBannerView getBanner() {
        return this.banner;
    }

    public ShareProfit getShareProfit() {
        return this.shareProfit;
    }

    public int getType() {
        return this.type;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAttachData(ShareCommissionHolder attachData) {
        this.attachData = attachData;
    }

    public void setBanner(CommentBannerView banner) {
        this.banner = banner;
    }

    public void setShareProfit(ShareProfit shareProfit) {
        this.shareProfit = shareProfit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
