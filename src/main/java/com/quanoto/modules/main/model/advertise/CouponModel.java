/*
 * Result of a coupon claim: a success flag plus an optional nested alert whose toast text
 * describes the outcome. Both classes are Serializable with fixed serialVersionUIDs.
 */
package com.quanoto.modules.main.model.advertise;

import java.io.Serializable;

/**
 * 优惠券领取结果model
 */

public class CouponModel implements Serializable {
    private static final long serialVersionUID = 7483970464783006428L;
    /**
     * 是否领取成功
     */
    public boolean hasSuccess;

    /**
     * 提示语model
     */
    public MessageAlert messageAlert;

    /**
     * Static nested class, so it deserializes without any CouponModel instance.
     */
    public static class MessageAlert implements Serializable {
        private static final long serialVersionUID = 523350123270356439L;
        /**
         *  状态说明
         */
        public String toast;
    }

}
