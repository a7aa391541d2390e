/*
 * Holds one public int constant; the private constructor blocks any instance.
 */
package com.bradelor;

public final class R$id {

    public static final int img = 2131298698;

    private R$id() {
    }
}
