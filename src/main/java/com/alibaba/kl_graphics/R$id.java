/*
 * Holds one integer view identifier as a static constant; the class cannot be instantiated.
 */
package com.alibaba.kl_graphics;

public final class R$id {
  public static final int img = 2131298698;

  private R$id() {}
}
