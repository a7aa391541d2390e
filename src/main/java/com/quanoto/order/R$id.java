/*
 * Resource id constant for the view named img.
 */
package com.quanoto.order;

public final class R$id
{
    public static final int img = 2131298698;
    
    private R$id() {
    }
}
