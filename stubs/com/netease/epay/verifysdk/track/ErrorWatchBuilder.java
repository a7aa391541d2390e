// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.track;

import android.content.Context;

import com.netease.epay.sdk.datac.soldier.Watch;

/** The verify SDK's builder of an error report (the page it came from is kept with it). */
public class ErrorWatchBuilder extends Watch.Builder {

    public ErrorWatchBuilder(Context context) {
        extra("page", context == null ? null : context.getClass().getSimpleName());
    }
}
