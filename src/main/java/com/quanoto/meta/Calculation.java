package com.quanoto.meta;

import java.io.Serializable;

/**
 * Totals of the selected goods of one warehouse in the cart: goods amount with tax, amount after
 * activities, coupon discount, import tax and how many goods are selected.
 */
public class Calculation implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 活动优惠后金额 */
    private float activityPayed;
    /** 优惠券 */
    private float coupon;
    /** 商品金额+行邮税 */
    private float rawPayed;
    /** 行邮税 */
    private float tariff;
    /** 选中商品数量 */
    private int selectedCount;

    public float getActivityPayed() {
        return activityPayed;
    }

    public void setActivityPayed(float activityPayed) {
        this.activityPayed = activityPayed;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }

    public float getRawPayed() {
        return rawPayed;
    }

    public void setRawPayed(float rawPayed) {
        this.rawPayed = rawPayed;
    }

    public float getTariff() {
        return tariff;
    }

    public void setTariff(float tariff) {
        this.tariff = tariff;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
