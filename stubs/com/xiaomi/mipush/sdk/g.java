// Stand-in for the Xiaomi push SDK's report of a clicked notification (com.xiaomi.mipush.sdk.g.b,
// as the receiver calls it): the SDK tells its channel that the message was opened. No channel
// connects in this build, so nothing is reported.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class g {

    private g() {
    }

    public static void b(Context context, MiPushMessage message) {
    }
}
