// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A fragment that fills its screen, on the SDK's background. */
public class FullSdkFragment extends SdkFragment {

    /** The background drawable of the page; 0 for none. */
    protected int epayLogoBg() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (epayLogoBg() != 0) {
            root.setBackgroundResource(epayLogoBg());
        }
        return root;
    }
}
