/*
 * Holds the int identifier of one style resource; the private constructor prevents instances.
 */
package com.quanoto.modules.share.core;

public final class R$style {
  public static final int loading_dialog = 2131886983;

  private R$style() {
  }
}
