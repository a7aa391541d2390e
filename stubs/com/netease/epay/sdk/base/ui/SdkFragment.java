// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.support.v4.app.DialogFragment;

/** Base of the SDK's fragments; shown as a dialog or inside a screen. */
public class SdkFragment extends DialogFragment {
}
