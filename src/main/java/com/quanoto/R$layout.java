/*
 * Maps layout names to the integer IDs passed to setContentView or an inflater; each carries type
 * byte 0x0c, as 0x7f0c005d does.
 */
package com.quanoto;

public final class R$layout {
  public static final int activity_web_view = 0x7f0c005d;

  public static final int valbedor_initialize_main = 0x7f0c015f;

  public static final int dialog_normal = 0x7f0c01d1;

  public static final int dialog_progress = 0x7f0c01d6;

  public static final int loading_dialog_view = 0x7f0c0373;

  private R$layout() {}
}
