// Stand-in for the ANet network library of Taobao (anet.channel), which is not served: the
// long-lived connection sessions of an app key and environment. No connection is opened; the
// app's requests go through its own HTTP stack.
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class SessionCenter {

    private static volatile Context context;
    private static volatile String appKey;
    private static volatile ENV env;

    public static synchronized void init(Context ctx, String key, ENV environment) {
        context = ctx;
        appKey = key;
        env = environment;
    }
}
