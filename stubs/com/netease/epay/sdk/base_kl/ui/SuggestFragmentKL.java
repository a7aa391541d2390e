// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base_kl.ui;

import com.netease.epay.sdk.base.ui.SdkFragment;

/** The page of a server's suggested actions, as the app's own SDK set-up names it. */
public class SuggestFragmentKL extends SdkFragment {
}
