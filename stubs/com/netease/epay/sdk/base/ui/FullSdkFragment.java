// Stand-in for the NetEase epay SDK's full-page fragment (com.netease.epay.sdk.base.ui.FullSdkFragment),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.View;

/** A fragment that fills its screen, drawn on the background that epayLogoBg() names. */
public class FullSdkFragment extends SdkFragment {

    /** The page's background drawable; 0 keeps the layout's own. */
    protected int epayLogoBg() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (epayLogoBg() != 0) {
            view.setBackgroundResource(epayLogoBg());
        }
    }

    /** The page's back step: leaves the screen that hosts it. */
    protected void back(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
