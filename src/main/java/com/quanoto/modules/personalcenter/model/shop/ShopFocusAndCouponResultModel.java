/*
 * Result of a combined shop focus and coupon dispatch: one success flag for each action and a
 * toast message.
 */
package com.quanoto.modules.personalcenter.model.shop;

import java.io.Serializable;

public class ShopFocusAndCouponResultModel implements Serializable {

    public boolean dispatchCouponResult;
    public boolean focusResult;
    public String toast;
}
