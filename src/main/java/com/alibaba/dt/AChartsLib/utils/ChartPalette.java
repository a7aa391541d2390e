/*
 * Loads eight theme colors from the app's color resources into shared static fields and into a
 * per-instance colorArray. The array is indexed 0 to 7, in order from the main color through the
 * eighth.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;

import com.alibaba.dt.dchartlib.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChartPalette {
    /**
     * Static and overwritten by every constructor call, so these hold 0 until a palette is built,
     * then the colors from the most recent Context's resources.
     */
    public static int THEME_COLOR_MAIN = 0;
    public static int THEME_COLOR_SECONDARY = 0;
    public static int THEME_COLOR_THIRD = 0;
    public static int THEME_COLOR_FOURTH = 0;
    public static int THEME_COLOR_FIFTH = 0;
    public static int THEME_COLOR_SIXTH = 0;
    public static int THEME_COLOR_SEVENTH = 0;
    public static int THEME_COLOR_EIGHTH = 0;

    public int[] colorArray;

    private Context mContext;

    static {
        ReportUtil.addClassCallTime(1413960893);
    }

    public ChartPalette(Context ctx) {
        mContext = ctx;
        // Each color is looked up by resource id through the given Context, which therefore must
        // be non-null.
        THEME_COLOR_MAIN = mContext.getResources().getColor(R.color.themeColorMain);
        THEME_COLOR_SECONDARY = mContext.getResources().getColor(R.color.themeColorSecondary);
        THEME_COLOR_THIRD = mContext.getResources().getColor(R.color.themeColorThird);
        THEME_COLOR_FOURTH = mContext.getResources().getColor(R.color.themeColorFourth);
        THEME_COLOR_FIFTH = mContext.getResources().getColor(R.color.themeColorFifth);
        THEME_COLOR_SIXTH = mContext.getResources().getColor(R.color.themeColorSixth);
        THEME_COLOR_SEVENTH = mContext.getResources().getColor(R.color.themeColorSeventh);
        THEME_COLOR_EIGHTH = mContext.getResources().getColor(R.color.themeColorEighth);
        // A fresh array per instance, filled from the statics just set, so index 0 is the main
        // color and index 7 the eighth.
        colorArray = new int[8];
        colorArray[0] = THEME_COLOR_MAIN;
        colorArray[1] = THEME_COLOR_SECONDARY;
        colorArray[2] = THEME_COLOR_THIRD;
        colorArray[3] = THEME_COLOR_FOURTH;
        colorArray[4] = THEME_COLOR_FIFTH;
        colorArray[5] = THEME_COLOR_SIXTH;
        colorArray[6] = THEME_COLOR_SEVENTH;
        colorArray[7] = THEME_COLOR_EIGHTH;
    }
}
