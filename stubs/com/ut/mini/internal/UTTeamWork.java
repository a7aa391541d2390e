// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.internal;

import android.app.Activity;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    /** No exposure tracking runs here: always false. */
    public boolean startExpoTrack(Activity activity) {
        return false;
    }

    public void stopExpoTrack(Activity activity) {
    }
}
