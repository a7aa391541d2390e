/*
 * Serializable value holding a filter's name, numeric type and type id, and a logo URL, all set
 * directly through public fields.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;

public class CouponFilter implements Serializable {

    public String filterName;
    private static final long serialVersionUID = -7294043446919070658L;

    public int     filterType;
    public int     filterTypeId;
    public String logoURL;

}
