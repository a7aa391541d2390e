// Stand-in for the PopLayer SDK's on-screen debug console (lib.core.console.PoPlayerConsole).
// Only debug builds open it; here it logs the request and shows nothing.
package lib.core.console;

import android.content.Context;
import android.util.Log;

public class PoPlayerConsole {
    private PoPlayerConsole() {
    }

    public static void open(Context context) {
        Log.i("PoPlayerConsole", "console requested by " + (context != null ? context.getClass().getName() : null));
    }
}
