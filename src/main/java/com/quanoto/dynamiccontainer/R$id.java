/*
 * Holds the integer view identifier constant for this package; never instantiated.
 */
package com.quanoto.dynamiccontainer;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
