// Stand-in for the debug console of the pop-layer SDK (evnelor.EvneLorConsole), which the debug panel
// opens over the current activity. The SDK is not part of this build: the stand-in opens nothing.
package evnelor;

import android.app.Activity;

public final class EvneLorConsole {
    private EvneLorConsole() {
    }

    /** Would show the SDK's console window over the activity; shows nothing here. */
    public static void openConsole(Activity activity) {
    }
}
