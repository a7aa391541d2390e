/*
 * Opens the personal info screen through PersonalInfoNavigator using the view's Context, and does
 * nothing when that Context is null; the view itself must be non-null.
 */
package personalcenter;

import android.content.Context;
import android.view.View;

import app.personal.PersonalInfoNavigator;

public class ViewContextUtil {

    public static boolean isContextNull(Context context) {
        return context == null;
    }

    public static void ensureContext(View view) {
        if (isContextNull(view.getContext())) {
            return;
        }
        PersonalInfoNavigator.openPersonalInfo(view.getContext());
    }
}
