/*
 * Holds one red-envelope list item: the goods to show, a link, an amount string, two expiry values
 * and a display mode. Every field sits behind a final getter and setter with no checks. Values are
 * kept exactly as set, including null lists and modes outside the two constants.
 */
package com.quanoto.modules.personalcenter.model.redenvelopes;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public final class PersonalCenterRedEnvelopesModel implements ListItem, Serializable {
    /**
     * The two values meant for mode; setMode does not restrict mode to them.
     */
    public static final int MODE_BAR = 0;
    public static final int MODE_BLOCK = 1;

    private List<PersonalCenterRedEnvelopesGoodsModel> goodsInfoList;
    private String linkUrl;
    /**
     * 失效时间
     */
    private long expireTime;
    /**
     * 失效相对时间
     */
    private long expireRelativeTime;

    private String scmInfo;

    public final String getScmInfo() {
        return this.scmInfo;
    }

    public final void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    private String redpacketAmount;
    /**
     * 展示模式 [MODE_BAR] / [MODE_BLOCK]
     */
    private int mode = 1;

    /**
     * Holds an instance of the nested ConstructorMarker, whose only constructor is private, so
     * this is the only place outside that class that can create one; no member here reads it.
     */
    public static final ConstructorMarker Companion = new ConstructorMarker();

    public final String getRedpacketAmount() {
        return this.redpacketAmount;
    }

    public final void setRedpacketAmount(String redpacketAmount) {
        this.redpacketAmount = redpacketAmount;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int n) {
        this.mode = n;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void setExpireTime(long l) {
        this.expireTime = l;
    }

    public final long getExpireRelativeTime() {
        return this.expireRelativeTime;
    }

    public final void setExpireRelativeTime(long l) {
        this.expireRelativeTime = l;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * model.
     */
    public final List<PersonalCenterRedEnvelopesGoodsModel> getGoodsInfoList() {
        return this.goodsInfoList;
    }

    public final void setGoodsInfoList(List<PersonalCenterRedEnvelopesGoodsModel> list) {
        this.goodsInfoList = list;
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }
    }
}
