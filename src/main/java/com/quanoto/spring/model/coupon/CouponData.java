/*
 * Coupon result data for an order. It holds a coupon handed out during dispatch, a coupon selected
 * by the server, the coupons already held when the order was placed, a dispatch error code, a
 * short toast text, and a delay before a coupon can be used. According to the field comments,
 * coupon is filled only when dispatch succeeds and selectCoupon only when the server selects one.
 * Either may therefore be null.
 */
package com.quanoto.spring.model.coupon;

import com.quanoto.meta.coupon.Coupon;

import java.io.Serializable;
import java.util.List;

public class CouponData implements Serializable {
	private static final long serialVersionUID = 7825571448896827184L;
	
	/**
	 * 代金券具体信息，只有在分发代金券返回成功时该字段才会有值
	 */
	private Coupon coupon;

    /**
     * 代金券具体信息，只有在服务器选择代金券时才会有值
     */
    private Coupon selectCoupon;

    /**
     * 代金券分发错误码，错误码不为0时，表明分发代金券出错
     */
    private int couponDispatchErrorCode;

    /**
     * 订单下单时已有代金券列表
     */
    private List<Coupon> couponList;

    /**
     * 精简提示
     */
    private String toast;

    /**
     * 代金券可使用时间
     */
    private int couponUseableDelayTime;

    /**
     * 实时获取代金券
     */
    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * 现有代金券
     */
    public List<Coupon> getCouponList() {
        return couponList;
    }

    /**
     * 后台实时获取的代金券
     */
    public Coupon getSelectCoupon() {
        return selectCoupon;
    }

    /**
     * According to the field comment, 0 means dispatch succeeded and any non-zero value marks a
     * dispatch error. In the error case, coupon is expected to stay empty.
     */
    public int getCouponDispatchErrorCode() {
        return couponDispatchErrorCode;
    }

    public void setCouponDispatchErrorCode(int couponDispatchErrorCode) {
        this.couponDispatchErrorCode = couponDispatchErrorCode;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getCouponUseableDelayTime() {
        return couponUseableDelayTime;
    }

    public void setCouponUseableDelayTime(int couponUseableDelayTime) {
        this.couponUseableDelayTime = couponUseableDelayTime;
    }

}
