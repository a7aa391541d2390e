// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.controller.base;

import android.os.Bundle;

/** A business's start parameters (the app's launch bundle). */
public class ControllerConfig {

    public final Bundle params;

    public ControllerConfig(Bundle params) {
        this.params = params;
    }
}
