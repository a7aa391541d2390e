/*
 * Helpers that set text and visibility on views. setTextOrVisibility is the core: a positive
 * resource id wins, then non-empty text, and either one shows the view. With neither, the view is
 * hidden in the requested mode. The batch methods apply one visibility to every non-null view.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils2 {

    public static boolean setTextOrVisibility(View view, int visibolity, int textRes, CharSequence text) {
        boolean result = true;
        // Any view that is not a TextView, null included, returns false with no change.
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView t = (TextView) view;
        // A textRes of 0 or below counts as no resource. With empty text too, only GONE or
        // INVISIBLE is applied; VISIBLE or any other value leaves the view as it was, and the
        // result is false.
        if (textRes <= 0 && TextUtils.isEmpty(text)) {
            result = false;
            switch (visibolity) {
                case View.GONE:
                    t.setVisibility(View.GONE);
                    break;
                case View.INVISIBLE:
                    t.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            // A positive resource id is used even when text is also given.
            if (textRes > 0) {
                t.setText(textRes);
            } else {
                t.setText(text);
            }
            t.setVisibility(View.VISIBLE);
        }
        return result;
    }

    /**
     * Shows the view (VISIBLE) or hides it (GONE); a null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 批量修改View的显示属性
     */
    public static boolean setViewsVisibility(int visibility, View... views) {
        // True once at least one non-null view was changed. A null array, or one holding only
        // nulls, gives false.
        boolean wasSucceed = false;
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                    wasSucceed = true;
                }
            }
        }
        return wasSucceed;
    }


    public static boolean setTextVisibility(View view, CharSequence text) {
        // Passes resource 0, so only the text counts; empty text hides the view as GONE and
        // returns false.
        return setTextOrVisibility(view, View.GONE, 0, text);
    }


    /**
     * 批量控制View的显示隐藏属性
     */
    public static boolean setViewsShown(boolean shown, View... views) {
        // Hiding uses GONE, never INVISIBLE.
        int visibility = View.GONE;
        if (shown) {
            visibility = View.VISIBLE;
        }
        return setViewsVisibility(visibility, views);
    }
}
