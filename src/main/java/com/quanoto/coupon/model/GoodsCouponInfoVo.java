package com.quanoto.coupon.model;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons for one item (goods detail or cart): the list still claimable, the list already
 * claimed, the DX template the claimable rows render with, and the user's bean balance for bean
 * exchanges. Any of them may be null when absent. Callers read the fields directly.
 */
public class GoodsCouponInfoVo implements Serializable {
    private static final long serialVersionUID = 3426227990481073765L;
    // 可领取的优惠券列表
    public List<CouponModel454> canGetCouponVOList;
    // 已领取的优惠券列表
    public List<CouponModel454> alreadyGetCouponVOList;
    // 券行的DX模板
    public DXTemplate template;
    // 用户考拉豆信息
    public CouponBeansInfo userCreditsInfo;

    public List<CouponModel454> getCanGetCouponVOList() {
        return canGetCouponVOList;
    }

    public List<CouponModel454> getAlreadyGetCouponVOList() {
        return alreadyGetCouponVOList;
    }

    public void setCanGetCouponVOList(List<CouponModel454> canGetCouponVOList) {
        this.canGetCouponVOList = canGetCouponVOList;
    }

    public void setAlreadyGetCouponVOList(List<CouponModel454> alreadyGetCouponVOList) {
        this.alreadyGetCouponVOList = alreadyGetCouponVOList;
    }

    public DXTemplate getTemplate() {
        return template;
    }

    public void setTemplate(DXTemplate template) {
        this.template = template;
    }

    public CouponBeansInfo getUserCreditsInfo() {
        return userCreditsInfo;
    }

    public void setUserCreditsInfo(CouponBeansInfo userCreditsInfo) {
        this.userCreditsInfo = userCreditsInfo;
    }
}
