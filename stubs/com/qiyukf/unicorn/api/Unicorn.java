// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.UnicornImpl;

/** The chat SDK's entry. There is no service to reach, so it is never available. */
public final class Unicorn {

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options) {
        UnicornImpl.init(context, appKey, options);
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }
}
