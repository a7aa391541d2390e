/*
 * Constant integer ids for drawable resources; the private constructor blocks instantiation.
 */
package com.taobao.pha.core;

public final class R$drawable {

  public static final int icon = 2131231808;

  public static final int yw_1222 = 2131233173;

  private R$drawable() {
  }
}
