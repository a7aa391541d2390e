package com.quanoto.modules.seeding.tab;

import android.content.Context;

/** What the community tab holds for a page while it shows; it keeps nothing in this build. */
public final class TabResourceManager {
    private static final TabResourceManager INSTANCE = new TabResourceManager();

    private TabResourceManager() {
    }

    public static TabResourceManager getInstance() {
        return INSTANCE;
    }

    /** The page goes: its resources go with it (there are none to free). */
    public void release(Context context) {
    }
}
