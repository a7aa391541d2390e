/*
 * Converts density-independent pixels to physical pixels for a context's display.
 */
package com.alibaba.triver.map.wrap.utils;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UIUtils {
    static {
        ReportUtil.addClassCallTime(-351053309);
    }

    public static int dp2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10.3 dp at density 2.0 gives 20.6 + 0.5,
        // which becomes 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private UIUtils() {

    }
}
