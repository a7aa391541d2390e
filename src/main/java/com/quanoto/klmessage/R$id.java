/*
 * Holds only the img view id, shared in value with sibling packages.
 */
package com.quanoto.klmessage;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
