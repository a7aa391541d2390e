/*
 * Holds the integer resource identifier of the img view id.
 */
package com.quanoto.personalcenter;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {}
}
