/*
 * Holds the int identifier of one view id resource; the private constructor prevents instances.
 */
package com.quanoto.modules.share.core;

public final class R$id {
  public static final int img = 2131298698;

  private R$id() {
  }
}
