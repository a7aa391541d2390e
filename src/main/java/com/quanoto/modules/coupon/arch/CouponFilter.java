/*
 * Carries one coupon filter option as public fields (a name, two integer type codes and a logo
 * address) with a fixed serialVersionUID.
 */
package com.quanoto.modules.coupon.arch;

import java.io.Serializable;

public class CouponFilter implements Serializable {
    private static final long serialVersionUID = -7294043446919070658L;
    public String filterName;
    public int filterType;
    public int filterTypeId;
    public String logoURL;
}
