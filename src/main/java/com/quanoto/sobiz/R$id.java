/*
 * Holds one generated view id constant; the private constructor blocks instantiation.
 */
package com.quanoto.sobiz;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
