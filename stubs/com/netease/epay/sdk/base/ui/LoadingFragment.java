// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/** The SDK's loading dialog. */
public class LoadingFragment extends SdkFragment {

    private String text;

    public static LoadingFragment getInstance(String text) {
        LoadingFragment fragment = new LoadingFragment();
        fragment.text = text;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(text);
        return dialog;
    }
}
