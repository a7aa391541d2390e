/*
 * Constant integer ids for view resources; the private constructor blocks instantiation.
 */
package com.taobao.pha.core;

public final class R$id {

  public static final int img = 2131298698;

  public static final int web_view = 2131302027;

  private R$id() {
  }
}
