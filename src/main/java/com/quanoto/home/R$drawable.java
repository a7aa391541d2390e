/*
 * Integer ids for drawable resources in the home package. image_default_bg and icon hold the same
 * values as the like-named fields in goodsdetail_header's R$drawable, and image_default_bg also
 * matches the image package.
 */
package com.quanoto.home;

public final class R$drawable {
    private R$drawable() {}

    public static final int retry_btn_selector = 2131232379;

    public static final int bg_coupon = 2131230997;

    public static final int image_default_bg = 2131231878;

    public static final int icon = 2131231808;

    public static final int weibosdk_common_shadow_top = 2131233171;

    public static final int weibosdk_empty_failed = 2131233172;

    public static final int yw_1222 = 2131233173;

    public static final int yw_1222_mwua = 2131233174;
}
