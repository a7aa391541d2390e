// Stand-in for the UT "Aplus" bridge of the analytics SDK (com.alibaba.ut.UT4Aplus).
// There is no analytics server here: init only remembers that it was called.
package com.alibaba.ut;

import android.app.Application;

public final class UT4Aplus {
    private static volatile boolean initialized;

    private UT4Aplus() {
    }

    public static void init(Application application) {
        initialized = application != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
