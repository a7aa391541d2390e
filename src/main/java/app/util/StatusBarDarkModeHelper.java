package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Dark status bar icons on Flyme (Meizu) devices: from Android M the system flag is set on the
 * decor view, keeping its other flags; before that the Meizu window flag is used.
 */
public final class StatusBarDarkModeHelper {

    private StatusBarDarkModeHelper() {
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        } else {
            StatusBarUtils.setMeizuDarkIcon(window, dark);
        }
    }
}
