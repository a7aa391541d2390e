// Stand-in for a phone maker's push SDK, a push channel not in this build: the channel is never
// supported here and no registration id exists.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
