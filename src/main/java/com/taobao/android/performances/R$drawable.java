/*
 * Holds generated int IDs for two drawable resources; the class cannot be instantiated.
 */
package com.taobao.android.performances;

public final class R$drawable {
  public static final int icon=0x7f080440;

  public static final int yw_1222=0x7f080995;

  private R$drawable() {}
}
