/*
 * A serializable holder for three public VIP-related strings, with no accessors or defaults.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;

public class CouponVipInfo implements Serializable {
    private static final long serialVersionUID = -6590974288403611598L;

    public String title;

    public String click;

    public String url;
}
