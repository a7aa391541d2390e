// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.core;

import android.os.Build;

/** Constants shared by the SDK's screens. */
public final class BaseConstants {

    /** View tag key under which a risk-control label is kept on an input view. */
    public static final int VIEW_TAG_KEY_RISK_LABEL = 0x7f0e0001;

    /** The phone's model, sent in each request's device info. */
    public static final String PHONE_MODEL_NAME = Build.MODEL;

    private BaseConstants() {
    }
}
