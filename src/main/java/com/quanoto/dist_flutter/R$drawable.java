/*
 * Holds constant integer IDs of drawable resources as static fields; the private constructor
 * blocks instantiation from outside.
 */
package com.quanoto.dist_flutter;

public final class R$drawable {
  private R$drawable() {}
  public static final int icon=0x7f080440;
  public static final int image_default_bg=0x7f080486;
  public static final int retry_btn_selector=0x7f08067b;
  public static final int weibosdk_common_shadow_top=0x7f080993;
  public static final int weibosdk_empty_failed=0x7f080994;
}
