/*
 * Holds one int constant, assigned in a static initializer, in a class that cannot be
 * instantiated.
 */
package com.bradelor;

public final class R$style {

    public static final int loading_dialog;

    static {
        //R style_ID
        loading_dialog = 2131886983;
    }

    private R$style() {
    }
}
