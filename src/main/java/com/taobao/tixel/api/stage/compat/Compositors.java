/*
 * Deprecated factory that creates compositors through ConfiguredCompositors and keeps a weak
 * reference to the most recent one for each thread. getInstance returns that compositor on the
 * same thread until onCompositorReleased clears it or it is garbage-collected.
 */
package com.taobao.tixel.api.stage.compat;

import android.content.Context;

import com.taobao.tixel.stage.compat.ConfiguredCompositors;

import java.lang.ref.WeakReference;

@Deprecated
public class Compositors
{
    /**
     * Each thread has its own slot, so a compositor created on one thread is not visible to
     * getInstance on another.
     */
    private static ThreadLocal<WeakReference<ConfiguredCompositor>> sCompositorInstance = new ThreadLocal<>();

    public static ConfiguredCompositor createCompositor(
            Context context,
            int mode)
    {
        ConfiguredCompositor instance = (ConfiguredCompositor) ConfiguredCompositors
            .createCompositor(context, mode);
        sCompositorInstance.set(new WeakReference<>(instance));
        return instance;
    }

    public static ConfiguredCompositor getInstance() {
        WeakReference<ConfiguredCompositor> reference = sCompositorInstance.get();
        return null != reference ? reference.get() : null;
    }

    public static void onCompositorReleased(ConfiguredCompositor what) {
        WeakReference<ConfiguredCompositor> reference = sCompositorInstance.get();
        if (null != reference) {
            // The identity check keeps the release of an older compositor from clearing a newer
            // one created on this thread.
            if (reference.get() == what) {
                sCompositorInstance.remove();
            }
        }
    }
}
