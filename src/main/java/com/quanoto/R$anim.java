/*
 * Holds an animation resource ID; type byte 0x01 marks animation entries.
 */
package com.quanoto;

public final class R$anim {
  public static final int dialog_load_animation = 0x7f010036;

  private R$anim() {}
}
