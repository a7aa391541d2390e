/*
 * Serializable set of counts, links and labels for a header view. Seven fields are private with
 * accessors; the rest are public fields written and read directly, starting at 0 or null.
 * getCollectAndLikeCount is the only derived value.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing members changes it.
 */
public class PCHeaderViewModel implements Serializable {
    private String focusUrl;
    /**
     * Held as a String while the other counts are ints, so it passes through without any numeric
     * parsing.
     */
    private String footprintCount;
    private int myLikeCount;
    private int unReadCouponCount;
    private int usableCouponCount;
    private int userFocusSumCount;
    private int userGoodsCount;
    public int sendNum = 0;
    public int unpaidNum = 0;
    public int paidNum = 0;
    public int refundNum = 0;
    public int usableVoucherCount = 0;
    public int unReadVoucherCount = 0;
    public String voucherPageUrl = null;
    public String voucherDisplayName = null;
    public int waitCommentNum = 0;
    public String commentTip = null;

    static {
        ReportUtil.addClassCallTime(-1321965413);
    }

    /**
     * Sums in int arithmetic: myLikeCount 3 and userGoodsCount 5 give 8; a sum past
     * Integer.MAX_VALUE wraps to a negative number.
     */
    public int getCollectAndLikeCount() {
        return this.myLikeCount + this.userGoodsCount;
    }

    public String getFocusUrl() {
        return this.focusUrl;
    }

    public String getFootprintCount() {
        return this.footprintCount;
    }

    public int getMyLikeCount() {
        return this.myLikeCount;
    }

    public int getUnReadCouponCount() {
        return this.unReadCouponCount;
    }

    public int getUsableCouponCount() {
        return this.usableCouponCount;
    }

    public int getUserFocusSumCount() {
        return this.userFocusSumCount;
    }

    public int getUserGoodsCount() {
        return this.userGoodsCount;
    }

    public void setFocusUrl(String focusUrl) {
        this.focusUrl = focusUrl;
    }

    public void setFootprintCount(String footprintCount) {
        this.footprintCount = footprintCount;
    }

    public void setMyLikeCount(int myLikeCount) {
        this.myLikeCount = myLikeCount;
    }

    public void setUnReadCouponCount(int unReadCouponCount) {
        this.unReadCouponCount = unReadCouponCount;
    }

    public void setUsableCouponCount(int usableCouponCount) {
        this.usableCouponCount = usableCouponCount;
    }

    public void setUserFocusSumCount(int userFocusSumCount) {
        this.userFocusSumCount = userFocusSumCount;
    }

    public void setUserGoodsCount(int userGoodsCount) {
        this.userGoodsCount = userGoodsCount;
    }
}
