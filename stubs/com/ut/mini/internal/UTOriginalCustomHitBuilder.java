// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        hit.put(UTHitBuilders.FIELD_PAGE, page);
        hit.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        hit.put(UTHitBuilders.FIELD_ARG1, arg1);
        hit.put(UTHitBuilders.FIELD_ARG2, arg2);
        hit.put(UTHitBuilders.FIELD_ARG3, arg3);
        setProperties(args);
    }
}
