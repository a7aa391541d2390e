// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import android.content.Context;

/** Hears taps in the robot's answers. */
public abstract class OnBotEventListener {
    /** True when the app opened the link itself. */
    public boolean onUrlClick(Context context, String url) {
        return false;
    }
}
