/*
 * Holds the constant integer resource ID named img as a static field.
 */
package com.quanoto.dist_flutter;

public final class R$id {
  private R$id() {}
  public static final int img=0x7f09098a;
}
