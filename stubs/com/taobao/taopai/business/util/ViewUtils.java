// Stand-in for the Taopai SDK's view helpers: the window's navigation bar colour.
package com.taobao.taopai.business.util;

import android.app.Activity;

public class ViewUtils {

    public static void configNavigationBarColor(Activity activity, int color) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
