/*
 * Int resource ids for nine drawables, referenced by field name. The private constructor means the
 * class is never instantiated.
 */
package com.quanoto.seeding;

public final class R$drawable {
    public static final int retry_btn_selector = 2131232379;
    public static final int weibosdk_common_shadow_top = 2131233171;
    public static final int weibosdk_empty_failed = 2131233172;
    public static final int bg_coupon = 2131230997;
    public static final int icon = 2131231808;
    public static final int yw_1222 = 2131233173;
    public static final int image_default_bg = 2131231878;
    public static final int ic_special_follow_left = 2131231779;
    public static final int ic_special_follow_right = 2131231782;

    private R$drawable() {
    }
}
