// Stand-in for a phone maker's push SDK, a push channel not in this build: the channel is never
// supported here and no registration id exists.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }
}
