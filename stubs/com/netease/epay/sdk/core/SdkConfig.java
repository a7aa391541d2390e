// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.core;

import android.graphics.Color;
import android.widget.Button;

/** The add-card line's look: its main buttons in the wallet's main colour. */
public final class SdkConfig {

    private SdkConfig() {
    }

    /** A main (filled) button in the wallet's colour with white text, or a plain one. */
    public static void applyButtonStyle(Button button, boolean main) {
        if (main) {
            button.setBackgroundColor(com.netease.epay.sdk.base.core.SdkConfig.getMainColor());
            button.setTextColor(Color.WHITE);
        }
    }
}
