// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {

    /** The event ids this plugin wants to see; null for none. */
    public int[] getAttentionEventIds() {
        return null;
    }

    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                               String arg3, Map<String, String> args) {
        return null;
    }
}
