// Stand-in for the Ariver kernel's display helper (com.alibaba.ariver.kernel.common.utils): the height
// above an activity's content, i.e. the status bar (unless the window is full screen) plus the action
// bar when one shows.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.WindowManager;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getTitleAndStatusBarHeight(Activity activity) {
        int height = 0;
        boolean fullScreen = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        Resources resources = activity.getResources();
        int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (!fullScreen && statusBarId > 0) {
            height += resources.getDimensionPixelSize(statusBarId);
        }
        boolean actionBarShown = activity.getActionBar() != null && activity.getActionBar().isShowing();
        if (!actionBarShown && activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            actionBarShown = bar != null && bar.isShowing();
        }
        TypedValue value = new TypedValue();
        if (actionBarShown && activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            height += TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics());
        }
        return height;
    }
}
