/*
 * Holds one integer style resource identifier as a static constant; the class cannot be
 * instantiated.
 */
package com.alibaba.kl_graphics;

public final class R$style {
  public static final int loading_dialog = 2131886983;

  private R$style() {}
}
