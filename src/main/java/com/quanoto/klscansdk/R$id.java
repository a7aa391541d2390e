package com.quanoto.klscansdk;

/**
 * View id constant. img has the same value as com.quanoto.klweb.R$id.img.
 */
public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
