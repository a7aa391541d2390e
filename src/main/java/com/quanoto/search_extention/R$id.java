/*
 * Integer ID constant for an id resource; the class cannot be instantiated.
 */
package com.quanoto.search_extention;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
