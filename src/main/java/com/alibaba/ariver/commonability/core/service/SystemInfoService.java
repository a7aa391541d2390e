/*
 * Builds a JSON snapshot of device and window metrics for a page. It records build and OS fields,
 * total data-partition storage, screen size in raw pixels, and window width and status bar height
 * in density-independent units. When the caller also passes an ExtraSystemInfo, it adds the usable
 * window height and app-level fields. Window height starts from the display height, or from the
 * real display height minus a visible navigation bar when a remote config switch enables that for
 * the app. It then takes off the status and title bars unless the page is full screen or has a
 * transparent title, takes off a tab bar, and is replaced outright by a positive web view height.
 */
package com.alibaba.ariver.commonability.core.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class SystemInfoService {

    /**
     * Font size reported when the caller leaves fontSizeSetting at 0.
     */
    private static final float DEFAULT_TEXT_SIZE = 16.0f;
    private static final String TAG = "getSystemInfo";

    static {
        ReportUtil.addClassCallTime(1515820737);
    }

    /**
     * Caller-filled page and app state; titleBarHeight, webViewHeight and tabBarHeight are in
     * pixels and are divided by density before they are reported.
     */
    public static class ExtraSystemInfo {
        public String performance; // device performance
        public int currentBattery;
        public boolean transparentTitle; // use transparent title
        public String appAlias; // app alias
        public float titleBarHeight;
        public float webViewHeight;
        public boolean enableTabBar;
        public float tabBarHeight;
        public boolean fullScreen;
        public String language;
        public String versionName;
        public String appId;
        public float fontSizeSetting;

        static {
            ReportUtil.addClassCallTime(962336682);
        }

        public static ExtraSystemInfo create() {
            return new ExtraSystemInfo();
        }
    }

    /**
     * public interface to get system information
     */
    public JSONObject getSystemInfo(Activity activity, ExtraSystemInfo extraSystemInfo) {
        JSONObject result = new JSONObject();
        if (activity != null) {
            // Any exception is swallowed, so a failure partway through returns an object holding
            // only the keys put before it, rather than throwing.
            try {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                result.put("apiLevel", Build.VERSION.SDK_INT);
                result.put("brand", Build.BRAND);
                result.put("storage", getInternalMemorySize(activity));
                result.put("system", Build.VERSION.RELEASE);
                result.put("platform", "Android");
                result.put("model", Build.MANUFACTURER + " " + Build.MODEL);

                if (dm != null) {
                    float pixRatio = dm.density;
                    // Example: widthPixels 1080 at density 3.0 gives windowWidth 360, while
                    // screenWidth and screenHeight stay in raw pixels.
                    int width = Math.round(dm.widthPixels / pixRatio);
                    result.put("screenHeight", dm.heightPixels);
                    result.put("screenWidth", dm.widthPixels);
                    result.put("pixelRatio", pixRatio);
                    result.put("windowWidth", width);
                    result.put("statusBarHeight", getStatusBarHeight(activity, pixRatio));
                    // Without extra info the result has no windowHeight and no app-level keys.
                    if (extraSystemInfo != null) {
                        result.put("windowHeight", getHeight(activity, dm, extraSystemInfo));
                        // Reported as a percent string, e.g. 85 becomes "85%".
                        result.put("currentBattery", extraSystemInfo.currentBattery + "%");
                        result.put("transparentTitle", extraSystemInfo.transparentTitle);
                        result.put("titleBarHeight", Math.round(extraSystemInfo.titleBarHeight / pixRatio));
                        result.put("app", extraSystemInfo.appAlias);
                        result.put("performance", extraSystemInfo.performance);
                        result.put("language", extraSystemInfo.language);
                        result.put("version", extraSystemInfo.versionName);
                        // Zero counts as unset and is replaced by the 16.0 default.
                        result.put("fontSizeSetting", extraSystemInfo.fontSizeSetting == 0.0f ? DEFAULT_TEXT_SIZE : extraSystemInfo.fontSizeSetting);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    /** screen top height (notification bar) */
    private float getStatusBarHeight(Activity activity, float pixRatio) {
        Rect frame = new Rect();
        float height = 0;
        // A density of 0 or less returns 0 instead of dividing by it.
        if (activity != null && pixRatio > 0) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            height = frame.top;
            // if fullscreen or transparent titlebar ,top would be 0
            if (height == 0) {
                height = getStatusBarHeightByResource(activity);
            }
            height = height / pixRatio;
        }
        return height;
    }

    /**
     * Returns the window height in dp; the dm null checks only guard the first branch, and the
     * later steps divide by dm.density directly.
     */
    private int getHeight(Activity activity, DisplayMetrics dm, ExtraSystemInfo extraSystemInfo) {
        int height = 0;
        // Full-screen or transparent-title pages get the whole usable display height, with no bars
        // subtracted.
        if (extraSystemInfo.fullScreen || extraSystemInfo.transparentTitle) {
            if (dm != null) {
                height = getHeightPixels(extraSystemInfo, dm, activity);
                height = Math.round(height / dm.density);
            }
        } else {
            // default titleBarHeight
            int titleAndStatusBarHeight = getTitleAndStatusBarHeight(activity, extraSystemInfo.titleBarHeight);
            if (dm != null) {
                height = getHeightPixels(extraSystemInfo, dm, activity);
                // Example: 2340 px usable height, 72 px status bar and a 144 px default title (48
                // dp at density 3) give (2340 - 216) / 3 = 708 dp.
                height = Math.round((height - titleAndStatusBarHeight) / dm.density);
            }
        }

        // Tab bar pixels are converted to dp and subtracted, e.g. 150 px at density 3 removes 50.
        if (extraSystemInfo.enableTabBar) {
            height -= Math.round(extraSystemInfo.tabBarHeight / dm.density);
        }

        // A positive web view height replaces everything computed above, including the tab bar
        // subtraction.
        if (extraSystemInfo.webViewHeight > 0) {
            int webViewHeight = Math.round(extraSystemInfo.webViewHeight / dm.density);
            if (webViewHeight > 0) {
                height = webViewHeight;
            }
        }
        RVLogger.d(TAG, "webView height：" + extraSystemInfo.webViewHeight + ",fullScreen" + extraSystemInfo.fullScreen + ",transparentTitle" + extraSystemInfo.transparentTitle + "final height" + height);
        return height;
    }

    private int getTitleAndStatusBarHeight(Activity activity, float titleBarHeight) {
        int title = 0;
        try {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            float height = frame.top;
            // if fullscreen or transparent titlebar ,top would be 0
            if (height == 0) {
                height = getStatusBarHeightByResource(activity);
            }
            // A titleBarHeight of 0 means the 48 dp default title height is used.
            title = (int) (height + (titleBarHeight == 0 ? CommonUtils.dip2px(activity, 48) : titleBarHeight));
        } catch (Throwable e) {
            // If reading the window frame fails, a combined height of 73 dp, in pixels, is used
            // instead.
            title = 73 * CommonUtils.dip2px(activity, 1);
        }

        return title;
    }

    // height excluding navigation bar
    private static int getHeightPixels(ExtraSystemInfo extraSystemInfo, DisplayMetrics dm, Activity activity) {
        int height = dm.heightPixels;

        if (activity != null) {
            if (!enableAdapterNavigationBar(extraSystemInfo)) {
                RVLogger.d(TAG, "disable adapter navigationBar");
                return height;
            }

            DisplayMetrics realMetrics = new DisplayMetrics();
            Display display;
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // Below API 17 or without a window manager, dm.heightPixels is kept even when
            // adaptation is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && windowManager != null) {
                display = windowManager.getDefaultDisplay();
                display.getRealMetrics(realMetrics);
                // determine if the navigation is hidden
                if (!NavigationBarCompat.isShown(activity)) {
                    height = realMetrics.heightPixels;
                    RVLogger.d(TAG, "navigationBar is hiding");
                } else {
                    height = realMetrics.heightPixels - NavigationBarCompat.getHeight(activity);
                    RVLogger.d(TAG, "navigationBar is showing");
                }
            }
        }

        return height;
    }

    /**
     * The config value "all" enables every app. Any other value is read as a comma-separated list
     * of app ids, trimmed before matching, so "a1, b2" matches appId "b2". An empty config, an
     * empty appId or no config service leaves it disabled.
     */
    private static boolean enableAdapterNavigationBar(ExtraSystemInfo extraSystemInfo) {
        final String defaultAllSwitchValue = "";
        final String keyHeightAdaptation = "ta_systemInfo_enable_height_adaptation";
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        boolean enable = false;
        if (configService != null && extraSystemInfo != null) {
            String config = configService.getConfig(keyHeightAdaptation, defaultAllSwitchValue);
            if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(extraSystemInfo.appId)) {
                if (TextUtils.equals(config, "all")) {
                    enable = true;
                } else {
                    try {
                        String[] split = config.split(",");
                        for (String id : split) {
                            if (extraSystemInfo.appId.equals(id.trim())) {
                                return true;
                            }
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        }
        return enable;
    }

    private static float getStatusBarHeightByResource(Context context) {
        if (context == null) {
            return 0;
        }
        float result = 0;

        // Looks up the platform dimension by name; a resource id of 0 means not found and yields
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static String getInternalMemorySize(Context context) {
        String s = "";
        // Below API 18 an empty result is returned, since the long-valued StatFs getters used
        // below need API 18.
        if (Build.VERSION.SDK_INT < 18) {
            return s;
        }
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long blockCount;
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
            // Total size of the data partition is block count times block size, then formatted; on
            // any failure the initial empty result is returned and the error is logged.
            s = AOMPDeviceUtils.formatFileSize(blockCount * blockSize);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "getInternalMemorySize...", throwable);
        }
        return s;
    }
}
