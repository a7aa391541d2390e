/*
 * Holds the constant integer resource ID of the loading_dialog style.
 */
package com.quanoto.dist_flutter;

public final class R$style {
  private R$style() {}
  public static final int loading_dialog=0x7f120387;
}
