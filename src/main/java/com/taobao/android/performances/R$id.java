/*
 * Holds generated int IDs for two view resources; the class cannot be instantiated.
 */
package com.taobao.android.performances;

public final class R$id {
  public static final int img=0x7f09098a;

  public static final int web_view=0x7f09168b;

  private R$id() {}
}
