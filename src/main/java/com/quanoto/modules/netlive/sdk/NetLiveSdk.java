package com.quanoto.modules.netlive.sdk;

import android.content.Context;

/**
 * The live room's SDKs (the chat room's and the player's) are set up once per run, with the
 * application context; the chat-room SDK is a stand-in in this build, so there is nothing more
 * to set up.
 */
public final class NetLiveSdk {
    private static Context sContext;

    private NetLiveSdk() {
    }

    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
