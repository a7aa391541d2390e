package com.quanoto.klweb;

/**
 * View id constant. img has the same value as com.quanoto.klscansdk.R$id.img.
 */
public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
