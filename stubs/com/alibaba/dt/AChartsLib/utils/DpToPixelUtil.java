// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DpToPixelUtil {
    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPixel(Context context, float dp) {
        return dp * getScreenDisplayMetrics(context).density;
    }
}
