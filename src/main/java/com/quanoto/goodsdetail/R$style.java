/*
 * Holds the resource id of the loading_dialog style; the class cannot be instantiated.
 */
package com.quanoto.goodsdetail;

public final class R$style {
  public static final int loading_dialog = 2131886983;

  private R$style() {
  }
}
