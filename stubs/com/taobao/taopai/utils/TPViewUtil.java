// Stand-in for the view helpers of Taobao's Taopai video SDK (com.taobao.taopai.utils.TPViewUtil):
// sizes in pixels from dp, the screen width, the width a text view's text needs, a view's width to
// height ratio inside a ConstraintLayout.
package com.taobao.taopai.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

    /** Gives the constraint params the ratio width:height (e.g. 720x1280 gives "720:1280"); no size, no ratio. */
    public static void setConstraintRatio(ConstraintLayout.LayoutParams params, int width, int height) {
        if (params != null && width > 0 && height > 0) {
            params.dimensionRatio = width + ":" + height;
        }
    }

    /** As above, for a view laid out in a ConstraintLayout (other views keep their size). */
    public static void setConstraintRatio(View view, int width, int height) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            setConstraintRatio((ConstraintLayout.LayoutParams) params, width, height);
            view.setLayoutParams(params);
        }
    }
}
