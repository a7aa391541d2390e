/*
 * Holds a style resource ID, marked by type byte 0x12.
 */
package com.quanoto;

public final class R$style {
  public static final int loading_dialog = 0x7f120387;

  private R$style() {}
}
