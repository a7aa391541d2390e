/*
 * Two view ids: img, shared with sibling packages, and web_view.
 */
package com.quanoto.klpha;

public final class R$id {
    public static final int img = 2131298698;
    public static final int web_view = 2131302027;

    private R$id() {
    }
}
