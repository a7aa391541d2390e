/*
 * Sets an activity window's status bar color, transparency, fullscreen layout and icon shade,
 * mostly only on API 23 and up. Dark icons are tried three ways: MIUI's extra window flags,
 * Meizu's hidden layout-params field, then the standard light-status-bar flag. The first way that
 * works is recorded in darkModeType and reused by every later call in the process, so the probe
 * runs once. Calls that depend on a cutout ask hasCutout, which relies on StatusBarHelper's extra
 * height.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 0 means not yet probed, 1 means MIUI flags, 2 means the Meizu field plus
     * StatusBarDarkModeHelper, and 3 means the standard system UI flag. The field is static, so
     * one result serves every activity.
     */
    public static int darkModeType = 0;

    /**
     * 设置状态栏颜色(沉浸式状态栏)
     *
     * @return >=23
     */
    public static boolean setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a color resource id resolved through the activity's resources, not an ARGB
            // value.
            window.setStatusBarColor(activity.getResources().getColor(color));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把 status_bar 变透明 <p>
     * <p>
     * 这样 contentView 部分会占满 status_bar
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content out under the status bar while keeping insets stable. This call
            // replaces any system UI flags set before it.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The flag is cleared and then added, so it ends up set, which the window needs for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置 content 延伸到刘海区
     */
    public static void setFullscreenLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        if (hasCutout()) {
            // Replaces the whole set of system UI flags, so a light-status-bar flag set earlier is
            // dropped.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 状态栏深色图标，内容延伸到状态栏下
     */
    public static void setLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first call probes. If the MIUI flags succeed, type 1 is kept; else if the Meizu
            // field can be set, the helper is also called and type 2 is kept; otherwise the
            // standard flag is used and type 3 is kept. Later calls go straight to the recorded
            // way.
            switch (darkModeType) {
                case 0:
                    // setMiuiDarkIcon returns false on MIUI 7 and up, so those devices move on to
                    // the next way.
                    if (setMiuiDarkIcon(activity.getWindow(), true)) {
                        darkModeType = 1;
                    } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                        StatusBarDarkModeHelper.setStatusBarDarkIcon(activity, true);
                        darkModeType = 2;
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        darkModeType = 3;
                    }
                    break;
                case 1:
                    setMiuiDarkIcon(activity.getWindow(), true);
                    break;
                case 2:
                    // In case 2, later calls go through the helper only, not through
                    // setMeizuDarkIcon.
                    StatusBarDarkModeHelper.setStatusBarDarkIcon(activity, true);
                    break;
                case 3:
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
            }
        }
    }

    /**
     * 状态栏深色图标
     */
    public static void setDarkStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the same probe and cache as setLightStatusBar. The one difference is that the
            // standard way sets the light-status-bar flag alone, without LAYOUT_FULLSCREEN, which
            // also drops that layout flag.
            switch (darkModeType) {
                case 0:
                    if (setMiuiDarkIcon(activity.getWindow(), true)) {
                        darkModeType = 1;
                    } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                        StatusBarDarkModeHelper.setStatusBarDarkIcon(activity, true);
                        darkModeType = 2;
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        darkModeType = 3;
                    }
                    break;
                case 1:
                    setMiuiDarkIcon(activity.getWindow(), true);
                    break;
                case 2:
                    StatusBarDarkModeHelper.setStatusBarDarkIcon(activity, true);
                    break;
                case 3:
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    break;
            }
        }
    }

    /**
     * 重置状态栏模式为默认模式
     */
    public static void resetStatusBarStyle(Activity activity) {
        if (activity == null) {
            return;
        }
        // Runs only when a cutout is reported; type 0 (never probed) leaves the window untouched.
        if (hasCutout()) {
            switch (darkModeType) {
                case 1:
                    setMiuiDarkIcon(activity.getWindow(), false);
                    break;
                case 2:
                    StatusBarDarkModeHelper.setStatusBarDarkIcon(activity, false);
                    break;
                case 3:
                    // Keeps the fullscreen layout but drops LIGHT_STATUS_BAR, which is what turns
                    // the icons back.
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    break;
            }
        }
    }

    /**
     * 是否存在刘海屏, 这里判断刘海高度是否>0来判断
     */
    public static boolean hasCutout() {
        return StatusBarHelper.getExtraHeight() > 0;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks up the framework's own status_bar_height dimension by name; only a null context
        // yields 0.
        int resId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static void resetPopupStatusBar(PopupWindow popup, Activity activity) {
    }

    public static void setPopupFullscreen(PopupWindow popup, Activity activity) {
        // popup must be non-null and have a content view. The flag is set on that view and
        // replaces its previous system UI flags.
        if (hasCutout()) {
            View mChildOfContent = popup.getContentView();
            mChildOfContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置魅族手机的 statusbar 亮色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, so it is read with null, while the current
                // flags come from this window's params. If either field is missing, the
                // NoSuchFieldException lands in the catch, and false reports that the Meizu way is
                // not available.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Setting ORs the icon bit in, and clearing ANDs with its complement, so bits
                    // already held for other settings survive either way.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * 设置小米手机的 statusbar 亮色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the class object passed as the instance is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // On MIUI 7 and up this returns false even though the flag exists, which lets
                // callers fall through to another way.
                if (MiuiUtils.isMiuiV7OrAbove()) {
                    return false;
                } else {
                    // setExtraFlags takes a value and a mask. The dark case passes the flag as
                    // both, so the bit is set; otherwise 0 under the same mask clears only that
                    // bit.
                    if (dark) {
                        //状态栏深色字体
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        //清除黑色字体
                        extraFlagField.invoke(window, 0, darkModeFlag);
                    }
                }
                result = true;
            } catch (Exception e) {
                //只需要针对小米做处理，其他手机正常执行
            }
        }
        return result;
    }
}
