// Stand-in for the NetEase chat SDK's link movement method (com.netease.kchatsdk.widget): the
// platform's LinkMovementMethod, one shared instance.
package com.netease.kchatsdk.widget;

import android.text.method.LinkMovementMethod;

public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
}
