/*
 * Lets a dialog react to touches outside its content view. The content bounds are rebuilt from a
 * stored window offset plus the content view's own position. Touches inside pass through, and a
 * rewritten copy of each outside touch goes to the dialog's own touch handling.
 */
package dialog2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * Only the rect's left and top edges are kept; they shift the content view's local position
     * into the touched view's coordinates.
     */
    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    // Touches outside the content area are forwarded to the dialog as outside events.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        int left = this.left + content.getLeft();
        int right = left + content.getWidth();
        int top = this.top + content.getTop();
        int bottom = top + content.getHeight();
        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            // Returning false leaves touches inside the content to the normal view handling.
            return false;
        }
        MotionEvent outSideEvent = MotionEvent.obtain(event);
        // An up event (action 1) becomes an outside event (action 4).
        if (event.getAction() == 1) {
            outSideEvent.setAction(4);
        }
        // Below API 28 every outside touch becomes a down event placed one pixel past the window
        // touch slop, so a slop of 16 puts it at (-17, -17), beyond any slop-tolerant bounds
        // check.
        if (Build.VERSION.SDK_INT < 28) {
            outSideEvent.setAction(0);
            int i = this.touchSlop;
            outSideEvent.setLocation((-i) - 1, (-i) - 1);
        }
        v.performClick();
        return this.dialog.onTouchEvent(outSideEvent);
    }
}
