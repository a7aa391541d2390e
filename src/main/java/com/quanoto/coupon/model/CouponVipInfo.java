package com.quanoto.coupon.model;

import java.io.Serializable;

/**
 * The member entry above the coupon list: title, the text of its click and the page it opens.
 * Plain public fields; any of them may be null.
 */
public class CouponVipInfo implements Serializable {
    private static final long serialVersionUID = -6590974288403611598L;
    public String title;
    public String click;
    public String url;
}
