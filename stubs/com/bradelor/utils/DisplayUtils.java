// Stand-in for the size helpers of the bradelor UI kit (com.bradelor.utils), the maker's library.
// The one implementation; DensityUtils, DimenUtils, UiUtils, ScreenUtils and KlDisplayUtils are the
// same helpers under the other names that the code uses.
package com.bradelor.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /** Receives the messages the kit's widgets send (KluiMsg); the app installs it at start. */
    public interface MsgListener {
        void onMsg(KluiMsg msg);
    }

    public static MsgListener msgListener;

    private static Context appContext;

    protected DisplayUtils() {
    }

    /** Keeps the application context for the kit. */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isEmpty(java.util.Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
