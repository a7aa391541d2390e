/*
 * Holds one style identifier constant; the private constructor prevents instances.
 */
package com.quanoto.bridge_plugin;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
