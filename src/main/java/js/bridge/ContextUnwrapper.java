/*
 * Peels at most one wrapper layer off a Context to reach an Activity or Application.
 */
package js.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ContextThemeWrapper;

/**
 * 尝试解出Activity
 */
public class ContextUnwrapper {
    public static Context unwrap(Context context) {
        if (context == null) {
            return null;
        }
        // Activity is itself a ContextThemeWrapper, so this check must come first; otherwise an
        // Activity would be replaced by its base context.
        if (context instanceof Activity || context instanceof Application) {
            return context;
        } else if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            if (contextThemeWrapper.getBaseContext() != null) {
                context = contextThemeWrapper.getBaseContext();
            }
        } else if (context instanceof MutableContextWrapper) {
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) context;
            if (mutableContextWrapper.getBaseContext() != null) {
                context = mutableContextWrapper.getBaseContext();
            }
        }
        return context;
    }
}
