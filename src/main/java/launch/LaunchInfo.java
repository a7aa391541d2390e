package launch;

import android.content.Intent;

/**
 * How the process was started: coldLaunch is true when it was started to show a screen, intent is
 * the intent of the task it was started for (null when not known).
 */
public class LaunchInfo {
    public final Intent intent;
    public final boolean coldLaunch;

    public LaunchInfo(Intent intent, boolean coldLaunch) {
        this.intent = intent;
        this.coldLaunch = coldLaunch;
    }
}
