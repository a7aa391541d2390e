/*
 * Timeline row for coupons. The constructor fixes the base type to TYPE_COUPON, and the row
 * carries a coupon kind, a display tip, the list of PurchaseCoupon records and an optional redeem
 * code.
 */
package com.quanoto.modules.netlive.model.purchase;

import java.util.List;

public class PurchaseCouponItem extends PurchaseBaseItem {
    private static final long serialVersionUID = -4950752785201228705L;

    /**
     * 优惠券类型
     */
    private int couponType;

    /**
     * 优惠券文案展现
     */
    private String couponTip;

    /**
     * 1; 点击领取优惠券
     * 2: 分享领取优惠券
     * 3: 云信口令, 口令订单
     */
    public static final int TYPE_CLICK_COUPON = 0x01;
    public static final int TYPE_SHARE_COUPON = 0x02;
    public static final int TYPE_COMMAND_COUPON = 0x03;
    /**
     * TYPE_COMMAND_EDIT_TEXT, value 4, has no entry in the numbered list above; the other three
     * constants match values 1 to 3 there.
     */
    public static final int TYPE_COMMAND_EDIT_TEXT = 0x04;

    /**
     * 优惠券list
     */
    private List<PurchaseCoupon> couponItemList;

    /**
     * 口令订单口令
     */
    private String redeemCode;

    /**
     * The type is set once here; a later setType call can still overwrite it.
     */
    public PurchaseCouponItem() {
        setType(PurchaseBaseItem.TYPE_COUPON);
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponTip() {
        return couponTip;
    }

    public void setCouponTip(String couponTip) {
        this.couponTip = couponTip;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this item; it is null until
     * setCouponItemList is called.
     */
    public List<PurchaseCoupon> getCouponItemList() {
        return couponItemList;
    }

    public void setCouponItemList(List<PurchaseCoupon> couponItemList) {
        this.couponItemList = couponItemList;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
