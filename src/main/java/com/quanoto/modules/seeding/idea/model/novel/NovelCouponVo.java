/*
 * Coupon data kept in public fields with no accessors or checks. discount and couponAmount are
 * separate floats, and nothing here decides which one applies for a given couponType.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;

public class NovelCouponVo implements Serializable {

    private static final long serialVersionUID = 4294056097677723077L;

    public long schemeId;

    // 优惠券标题
    public String schemeName;

    /**
     * 优惠券类型
     */
    public int couponType;
    // 折扣
    public float discount;
    // 现金金额
    public float couponAmount;
    // 使用规则
    public String usageRule;
    // 有效期
    public String validity;
    // 是否可以领取
    public int couponStatus;
    public String scmInfo;
    // 兑换码
    public String redeemCode;
    // 按钮描述
    public String buttonText;
}
