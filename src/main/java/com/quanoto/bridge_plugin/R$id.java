/*
 * Holds one view identifier constant; the private constructor prevents instances.
 */
package com.quanoto.bridge_plugin;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
