/*
 * A SpringModule subtype that adds no state of its own and only defines horizontal-strip type
 * codes. Of these, 11 is the value SpringHorizontalCoupon assigns to springType.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class SpringSubModule extends SpringModule implements Serializable {
    private static final long serialVersionUID = 637013980315038211L;
    public static final int MODULE_TYPE_HORIZONTAL_GOODS = 0;
    public static final int MODULE_TYPE_HORIZONTAL_BRAND = 10;
    public static final int MODULE_TYPE_HORIZONTAL_COUPON = 11;
    public static final int MODULE_TYPE_HORIZONTAL_IMAGE = 12;
    public static final int MODULE_TYPE_HORIZONTAL_RED_PACKET = 35;
}
