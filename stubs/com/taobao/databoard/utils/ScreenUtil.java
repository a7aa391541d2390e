// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard.utils;

import android.content.Context;

public class ScreenUtil {

    /** The system status bar's height in pixels; 0 where the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
