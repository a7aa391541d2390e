/*
 * Decides whether the dynamic flag is honoured, based on one switch.
 */
package com.quanoto.preload;

public final class PreRequestFlagResolver {

  public static final PreRequestFlagResolver instance = new PreRequestFlagResolver();

  /**
   * When the only-dynamic switch is off, the result is always true. Only when it is on does
   * originFlag pass through, so false stays false.
   */
  public static final boolean resolveDynamicFlag(boolean originFlag) {
    if (! PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
      return true;
    }
    return originFlag;
  }
}
