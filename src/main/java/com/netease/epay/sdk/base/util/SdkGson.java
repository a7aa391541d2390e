// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import com.google.gson.Gson;

/** The SDK's shared Gson. */
public final class SdkGson {

    private static final Gson GSON = new Gson();

    private SdkGson() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
