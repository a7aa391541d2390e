// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// Converts the engine's "ap" unit (1/375 of the screen width) to pixels and back.
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public final class DXScreenTool {

    private static final float DESIGN_WIDTH = 375f;
    private static int sGlobalOrientation = Configuration.ORIENTATION_PORTRAIT;

    private DXScreenTool() {
    }

    public static void _setGlobalOrientation(int orientation) {
        sGlobalOrientation = orientation;
    }

    public static int getGlobalOrientation() {
        return sGlobalOrientation;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return sGlobalOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int ap2px(Context context, float ap) {
        int width = getScreenWidth(context);
        if (width <= 0) {
            return Math.round(ap);
        }
        return Math.round(ap * width / DESIGN_WIDTH);
    }

    public static int px2ap(Context context, float px) {
        int width = getScreenWidth(context);
        if (width <= 0) {
            return Math.round(px);
        }
        return Math.round(px * DESIGN_WIDTH / width);
    }

    public static int getDefaultWidthSpec() {
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY);
    }

    public static int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
