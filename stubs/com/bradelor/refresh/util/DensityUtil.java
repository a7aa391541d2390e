// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the content is shown, header and footer stay hidden, and refresh / load-more
// happen only when the code asks for them (autoRefresh, autoLoadMore); there is no drag gesture.
package com.bradelor.refresh.util;

import android.content.res.Resources;

public class DensityUtil {

    public float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public int dip2px(float dp) {
        return (int) (0.5f + dp * density);
    }
}
