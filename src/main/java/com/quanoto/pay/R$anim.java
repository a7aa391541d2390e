/*
 * Holds one animation resource id as an int constant; the private constructor blocks instances.
 */
package com.quanoto.pay;

public final class R$anim {
    private R$anim () {}

    public static final int dialog_load_animation = 2130772022;
}
