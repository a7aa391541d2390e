/*
 * Maps view ID names to the integers shared by layout files and findViewById; type byte 0x09 marks
 * them, as 0x7f0906f3 and 0x7f0906f4 show.
 */
package com.quanoto;

public final class R$id {
  public static final int dialog_view = 0x7f09065a;

  public static final int et_property1 = 0x7f0906f3;

  public static final int et_property2 = 0x7f0906f4;

  public static final int img = 0x7f09098a;

  public static final int init_info = 0x7f0909af;

  public static final int layout_back = 0x7f090acb;

  public static final int negativeButton = 0x7f090cbd;

  public static final int positiveButton = 0x7f090eac;

  public static final int tipTextView = 0x7f0913c0;

  public static final int web_view = 0x7f09168b;

  private R$id() {}
}
