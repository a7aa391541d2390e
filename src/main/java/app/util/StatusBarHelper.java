package app.util;

import android.view.WindowManager;
import android.view.View;
import android.content.Context;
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

    /**
     * Whether the title runs under a transparent status bar (an extra height is stored).
     */
    public static boolean isImmersiveTitle() {
        return getExtraHeight() > 0;
    }

    /**
     * 1 when the title runs under the status bar, 0 when the content starts below it.
     */
    public static int getStatusBarMode() {
        return isImmersiveTitle() ? 1 : 0;
    }

    /**
     * Transparent status bar with the title under it.
     */
    public static void applyStatusBarStyle(Activity activity) {
        applyStatusBarStyle(activity, true);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(AppContextHolder.getAppContext());
    }

    /**
     * Height of the given title layout; before layout, the base title height plus the extra
     * status bar height.
     */
    public static int getTitleHeight(View titleLayout) {
        if (titleLayout != null && titleLayout.getHeight() > 0) {
            return titleLayout.getHeight();
        }
        return getTotalHeight();
    }

    /**
     * Title height: the base title height plus the extra status bar height.
     */
    public static int getTitleHeight() {
        return getTotalHeight();
    }

    /**
     * Light status bar: dark text and icons.
     */
    public static void setLightStatusBar(Activity activity) {
        StatusBarUtils.setLightStatusBar(activity);
    }

    /**
     * Dark status bar: white text and icons.
     */
    public static void setDarkStatusBar(Activity activity) {
        StatusBarUtils.setDarkStatusBar(activity);
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
