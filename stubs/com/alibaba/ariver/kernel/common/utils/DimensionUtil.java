// Stand-in for the Ariver kernel's dimension helper (com.alibaba.ariver.kernel.common.utils): the
// display density of a context.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public final class DimensionUtil {

    private DimensionUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
