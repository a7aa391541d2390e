package framework.core.base.util;

import android.content.Intent;

/** Flags of intents started from outside an activity. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** A page started from a context that is no activity needs a task of its own. */
    public static void setNewTaskFlag(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
