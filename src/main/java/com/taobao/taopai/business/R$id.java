/*
 * Integer view id resource identifier held as a constant; the class cannot be instantiated.
 */
package com.taobao.taopai.business;

public final class R$id {
  private R$id() {
  }

  public static final int img = 2131298698;
}
