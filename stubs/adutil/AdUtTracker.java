// Stand-in for the logistics ad SDK's user-tracking helper (the maker's ad service): the event goes to the UT
// analytics stand-in as a custom hit with its arg1 and arguments.
package adutil;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public class AdUtTracker {
    public static void track(String eventId, String arg1, HashMap<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setProperty(UTHitBuilders.FIELD_ARG1, arg1);
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackExpose(String eventId, String arg1, HashMap<String, String> args) {
        track(eventId, arg1, args);
    }
}
