/*
 * Holds one integer view resource identifier; the private constructor prevents instances.
 */
package com.quanoto.modules.dalleno;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {}
}
