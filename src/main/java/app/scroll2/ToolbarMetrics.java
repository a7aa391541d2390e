/*
 * Computes the tab bar offset in pixels from the status bar height and dp values converted through
 * DXScreenTool.ap2px.
 */
package app.scroll2;

import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DensityUtils;

import app.util.AppContextHolder;

public final class ToolbarMetrics {

    public static final ToolbarMetrics INSTANCE = new ToolbarMetrics();

    public static final int dpToPx(float dp) {
        return DXScreenTool.ap2px(AppContextHolder.context, dp);
    }

    public static final int getTabBarOffset() {
        // In dp the result is the status bar plus 337 − 44 − 26.5 = 266.5 dp, with each term
        // rounded separately.
        int tabTopMargin = dpToPx(40) - dpToPx(13.5f);
        return DensityUtils.getStatusBarHeight(AppContextHolder.context) + dpToPx(337f) - dpToPx(44f) - tabTopMargin;
    }
}
