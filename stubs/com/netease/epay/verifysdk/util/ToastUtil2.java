// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.content.Context;

import com.netease.epay.sdk.base.util.ToastUtil;

/** A short message (the epay SDK's toast). */
public final class ToastUtil2 {

    private ToastUtil2() {
    }

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
