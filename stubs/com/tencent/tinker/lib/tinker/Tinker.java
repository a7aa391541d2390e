// Stand-in for Tinker's patch state (com.tencent.tinker.lib.tinker.Tinker; Tinker gets stand-ins):
// no patch is ever loaded, there is nothing to clean and the patch uses no storage.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static Tinker sInstance;

    private Tinker() {
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    /** No patch is loaded, so there is no load result. */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }

    public void cleanPatch() {
    }

    /** Storage the patch files take, in kilobytes. */
    public long getTinkerRomSpace() {
        return 0L;
    }
}
