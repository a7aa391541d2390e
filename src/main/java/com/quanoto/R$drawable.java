/*
 * Maps drawable resource names to the integer IDs that code passes to the platform to load
 * drawables; every value carries type byte 0x08, as in 0x7f080115.
 */
package com.quanoto;

public final class R$drawable {
  public static final int bg_coupon = 0x7f080115;

  public static final int ic_special_follow_left = 0x7f080423;

  public static final int ic_special_follow_right = 0x7f080426;

  public static final int icon = 0x7f080440;

  public static final int image_default_bg = 0x7f080486;

  public static final int retry_btn_selector = 0x7f08067b;

  public static final int weibosdk_common_shadow_top = 0x7f080993;

  public static final int weibosdk_empty_failed = 0x7f080994;

  public static final int yw_1222 = 0x7f080995;

  public static final int yw_1222_mwua = 0x7f080996;

  private R$drawable() {}
}
