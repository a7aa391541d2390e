/*
 * Title bar sizes in pixels, with each dp value converted through DXScreenTool.ap2px using the
 * application context.
 */
package app.scroll2;

import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DensityUtils;

import app.util.AppContextHolder;

public final class TitleBarMetrics {

    public static final TitleBarMetrics INSTANCE = new TitleBarMetrics();

    public static final int dpToPx(float dp) {
        return DXScreenTool.ap2px(AppContextHolder.context, dp);
    }

    /**
     * 返回头图高度
     */
    public static final int getHeaderHeight() {
        int headerHeight = DensityUtils.getStatusBarHeight(AppContextHolder.context) + dpToPx(337.5f) - dpToPx(44.0f);
        // A non-positive sum falls back to the 337.5 dp header alone, dropping the status bar and
        // the 44 dp offset.
        if (headerHeight <= 0) {
            return dpToPx(337.5f);
        }
        return headerHeight;
    }
}
