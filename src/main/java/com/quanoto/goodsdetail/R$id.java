/*
 * Holds the constant resource id of the img view; the class cannot be instantiated.
 */
package com.quanoto.goodsdetail;

public final class R$id {
  public static final int img = 2131298698;

  private R$id() {
  }
}
