/*
 * Integer drawable resource identifiers held as constants; the class cannot be instantiated.
 */
package com.taobao.taopai.business;

public final class R$drawable {
  private R$drawable() {
  }

  public static final int icon = 2131231808;

  public static final int yw_1222 = 2131233173;
}
