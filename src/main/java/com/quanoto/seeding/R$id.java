/*
 * Holds one int view id constant; the class cannot be instantiated.
 */
package com.quanoto.seeding;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
