/*
 * Only the img view id, with the value its namesakes use.
 */
package com.quanoto.klpoplayer;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
