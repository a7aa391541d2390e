/*
 * Exposes one int identifier, img, as a compile-time constant in a class that cannot be
 * instantiated.
 */
package com.quanoto.account;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
