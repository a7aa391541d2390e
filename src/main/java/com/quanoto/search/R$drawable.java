/*
 * Integer IDs for drawable resources; the private constructor blocks instantiation.
 */
package com.quanoto.search;

public final class R$drawable {
    /**
     * Set in the static block, so it is not a compile-time constant and other classes read it at
     * run time rather than inlining it.
     */
    public static final int bg_coupon;
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;
    public static final int retry_btn_selector = 2131232379;
    public static final int weibosdk_common_shadow_top = 2131233171;
    public static final int weibosdk_empty_failed = 2131233172;
    public static final int yw_1222 = 2131233173;
    public static final int yw_1222_mwua = 2131233174;

    static {
        bg_coupon = 2131230997;
    }

    private R$drawable() {
    }
}
