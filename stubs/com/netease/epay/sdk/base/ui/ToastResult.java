// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/** A toast telling a step's result: "✓ " before a success's text, "✗ " before a failure's. */
public final class ToastResult {

    private ToastResult() {
    }

    public static Toast makeToast(Context context, boolean success, int textRes) {
        return makeToast(context, success, context.getString(textRes));
    }

    public static Toast makeToast(Context context, boolean success, String text) {
        return Toast.makeText(context, (success ? "✓ " : "✗ ") + text, Toast.LENGTH_SHORT);
    }
}
