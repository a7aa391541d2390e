/*
 * Response to a coupon exchange, with a status code, button text, toast message and redeem code,
 * all read as public fields.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class CouponExchangeResp implements Serializable {

    private static final long serialVersionUID = 2124828146750319917L;

    public int couponStatus;
    public String buttonText;
    public String toast;
    public String redeemCode;
}
