// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk.base.core) that the tree lacks; written from its
// callers.
package com.netease.epay.sdk.base.core;

/** The SDK's look as the host app sets it up. */
public final class SdkConfig {

    /** The SDK's main colour: the red the wallet pages use by default ("#ff5b5b", the card page's default). */
    private static final int DEFAULT_MAIN_COLOR = 0xffff5b5b;

    private SdkConfig() {
    }

    public static int getMainColor() {
        return DEFAULT_MAIN_COLOR;
    }
}
