package app.util;

import android.app.Activity;
import android.os.Build;

import com.quanoto.R;

public class StatusBarHelper {
    /**
     * Converted once, when the class loads.
     */
    public static final int baseExtraHeight = DensityUtils.dpToPx(54.0F);

    public static int getExtraHeight() {
        return PreferenceUtils.getInt("ExtraHeight", 0);
    }

    public static void applyStatusBarStyle(Activity activity, boolean transparent) {
        // Reset first so that the non-transparent path and releases below API 23 leave the extra
        // height at 0.
        PreferenceUtils.putInt("ExtraHeight", 0);
        if (Build.VERSION.SDK_INT >= 23) {
            if (transparent) {
                PreferenceUtils.putInt("ExtraHeight", StatusBarUtils.getStatusBarHeight(activity));
                StatusBarUtils.makeStatusBarTransparent(activity);
                StatusBarUtils.setLightStatusBar(activity);
            } else {
                StatusBarUtils.setDarkStatusBar(activity);
                StatusBarUtils.setStatusBarColor(activity, R.color.ig);
            }

        }

    }

    public static int getBaseHeight() {
        return baseExtraHeight;
    }

    public static int getTotalHeight() {
        // Base height plus the status bar height stored by the last transparent style call.
        return getBaseHeight() + getExtraHeight();
    }

    public static void resetStatusBarStyle(Activity activity) {
        StatusBarUtils.resetStatusBarStyle(activity);
    }

    public static boolean setStatusBarColor(Activity activity, int color) {
        return StatusBarUtils.setStatusBarColor(activity, color);
    }

}
