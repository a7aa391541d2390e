// Stand-in for the OkHttp hook of the NetEase mobile APM agent (com.netease.mam): makes the call as
// the client does; nothing is measured or reported.
package com.netease.mam.agent.android.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
