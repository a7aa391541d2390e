/*
 * Creates the compositor object for a context. Profile 0 goes through a lookup by package name
 * that has no cases, so it falls through to the default profile; every other profile goes straight
 * to createCompositorByProfile. Every path returns a new DefaultEngine for the context.
 */
package com.taobao.tixel.stage.compat;

import android.content.Context;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;

/**
 * A collection of required profiles
 */
public class ConfiguredCompositors {

    /**
     * Declared as Object, although both branches return a ConfiguredCompositor.
     */
    public static Object createCompositor(Context context, int profile) {
        if (0 == profile) {
            return createCompositorByPackageName(context);
        } else {
            return createCompositorByProfile(context, profile);
        }
    }

    private static ConfiguredCompositor createCompositorByPackageName(Context context) {

        String packageName = context.getPackageName();

        // no package has a compositor of its own
        switch (packageName) {
        }

        // default style
        return createCompositorByProfile(context, 0);

    }

    private static ConfiguredCompositor createCompositorByProfile(Context context, int profile) {
        return new DefaultEngine(context);
    }
}
