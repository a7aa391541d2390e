// Stand-in for the view helpers of Taobao's Taopai video SDK (com.taobao.taopai.utils.TPViewUtil):
// sizes in pixels from dp, the screen width, the width a text view's text needs.
package com.taobao.taopai.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

public final class TPViewUtil {

    private TPViewUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** The width the view takes for its text when it is measured unbounded. */
    public static int getTextViewWidth(TextView view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
