/*
 * Wraps a view to highlight, plus its padding, and reports the view's on-screen bounds and a
 * radius for the highlight.
 */
package guide;

import android.graphics.RectF;
import android.view.View;

public class ViewTarget {

    public View view;
    public int padding;

    public ViewTarget(View view, int padding) {
        this.view = view;
        this.padding = padding;
    }

    /**
     * 返回半径
     */
    public int getRadius() {
        if (view == null) return 0;
        // Half the shorter side: a 120 by 80 view gives 40. Before layout this gives 0.
        int max = Math.min(view.getWidth(), view.getHeight());
        return max / 2;
    }

    /**
     * 返回在屏幕中的位置，而不是包含在父view的位置
     */
    public RectF getScreenRect() {
        RectF r = new RectF();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Before layout the width and height are 0, so the rect is empty, and showWhenReady
            // treats that as not ready. A null view also gives an empty rect.
            r.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        return r;
    }

    public RectF getRect() {
        return getScreenRect();
    }
}
