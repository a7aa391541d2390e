// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/** A result toast (success or failure) of the SDK. */
public final class ToastResult {

    private ToastResult() {
    }

    public static Toast makeToast(Context context, boolean success, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, boolean success, int textId) {
        return makeToast(context, success, context.getString(textId));
    }
}
