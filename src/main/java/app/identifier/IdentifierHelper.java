/*
 * Static shortcuts that get the per-context IdentifierClient instance and forward identifier and
 * tracking-limit queries to it.
 */
package app.identifier;

import android.content.Context;

public class IdentifierHelper {

    public static String getIdentifier(Context context) {
        return IdentifierClient.getInstance(context).getIdentifier();
    }

    public static boolean isTrackingLimited(Context context) {
        return IdentifierClient.getInstance(context).isTrackingLimited();
    }
}
