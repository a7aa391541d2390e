/*
 * Describes one coupon combination for a shop: the coupon list and count, the usable order amount
 * as both a number and a string, selection flags, the promotion params for the combination, and an
 * int array. The accessors only store and return fields. Equality rests only on the
 * orderUsableAmount string.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import com.quanoto.modules.pay.nativesubmitpage.model.CouponView;
import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class ShopCombinationCouponView implements Serializable {

    private List<FrontPromotionParam.Param> paramList;
    /**
     * Stored separately from couponList; nothing here keeps it equal to the list size.
     */
    private int couponSize;
    private BigDecimal orderUsableAmount4Number;
    private String orderUsableAmount;
    private boolean choose;
    private boolean hasSelected;
    private List<CouponView> couponList;
    /**
     * Starts as an empty array, so getArray returns a non-null array unless setArray(null) is
     * called.
     */
    private int[] array = new int[0];

    /**
     * Compares only the string amount, so "10" and "10.00" differ even though the numbers match,
     * while views with different coupons but the same string are equal; two null amounts also
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShopCombinationCouponView that = (ShopCombinationCouponView) o;
        return Objects.equals(orderUsableAmount, that.orderUsableAmount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderUsableAmount);
    }

    public int[] getArray() {
        return array;
    }

    public boolean getChoose() {
        return choose;
    }

    public List<CouponView> getCouponList() {
        return couponList;
    }

    public int getCouponSize() {
        return couponSize;
    }

    public boolean getHasSelected() {
        return hasSelected;
    }

    public String getOrderUsableAmount() {
        return orderUsableAmount;
    }

    public BigDecimal getOrderUsableAmount4Number() {
        return orderUsableAmount4Number;
    }

    public List<FrontPromotionParam.Param> getParamList() {
        return paramList;
    }

    public void setArray(int[] array) {
        this.array = array;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCouponList(List<CouponView> couponList) {
        this.couponList = couponList;
    }

    public void setCouponSize(int couponSize) {
        this.couponSize = couponSize;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public void setOrderUsableAmount(String orderUsableAmount) {
        this.orderUsableAmount = orderUsableAmount;
    }

    public void setOrderUsableAmount4Number(BigDecimal orderUsableAmount4Number) {
        this.orderUsableAmount4Number = orderUsableAmount4Number;
    }

    public void setParamList(List<FrontPromotionParam.Param> paramList) {
        this.paramList = paramList;
    }

}
