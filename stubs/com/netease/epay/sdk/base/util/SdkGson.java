// Stand-in for the NetEase epay SDK's shared Gson (com.netease.epay.sdk.base.util.SdkGson), which the tree
// lacks; written from its callers.
package com.netease.epay.sdk.base.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/** One Gson for the SDK's models; a field marked @Expose(serialize = false) is left out of the text. */
public final class SdkGson {

    private static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    return expose != null && !expose.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private SdkGson() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
