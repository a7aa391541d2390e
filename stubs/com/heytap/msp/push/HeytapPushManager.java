// Stand-in for a phone maker's push SDK, a push channel not in this build: the channel is never
// supported here and no registration id exists.
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static String getRegisterID() {
        return null;
    }
}
