/*
 * Rotates a touched view around its own center so that it follows the finger. On a press, onTouch
 * records the view's layout bounds, the raw touch point and its current rotation. On each move,
 * delDrag asks angle for the signed angle the finger swept around the view's screen-space center
 * since the previous event, and adds it to the stored rotation. The previous touch point and the
 * running rotation are shared fields, so a press must come before any moves for the baseline to be
 * set.
 */
package com.bradelor.indicator;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DragScaleView extends AppCompatImageView implements View.OnTouchListener {
    private static String TAG = "sxlwof";
    /**
     * Layout bounds captured at the press. getLeft and the related getters ignore rotation, so
     * their midpoint stays the view's center while it turns.
     */
    private int oriLeft, oriRight, oriTop, oriBottom;
    /**
     * Running rotation in degrees, seeded from the view at the press and grown by the delta of
     * each move.
     */
    private float oriRotation = 0;
    /**
     * Previous raw touch position in screen pixels, replaced after every move so that each step
     * measures only the newest motion.
     */
    protected int lastX, lastY;
    public DragScaleView(Context context) {
        super(context);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the angle in degrees at fixedPoint, from the ray toward point1 to the ray toward
     * point2, between -180 and 180. Example: fixedPoint (0,0), point1 (1,0) and point2 (0,1) give
     * len1 1, len2 1, len3 2 and cosine 0, and the cross product is positive, so the result is 90.
     */
    public float angle(Point fixedPoint, Point point1, Point point2) {
        float angle1 = 0f;
        Point vector1 = new Point(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point1)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(fixedPoint),
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point1)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(fixedPoint));
        Point vector2 = new Point(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(fixedPoint),
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(fixedPoint));
        // This is the sign of the 2D cross product. A positive value gives a positive angle, while
        // zero or a negative value gives a negative one. On screen, y grows downward, so a
        // positive value is a clockwise turn, which matches positive View rotation.
        int direct = (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point1)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(fixedPoint))
                * (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(fixedPoint))
                - (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point1)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(fixedPoint))
                * (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(fixedPoint))
                > 0 ? 1 : 0;
        float len1 = (float) vector1.x * vector1.x + (float) vector1.y * vector1.y;
        float len2 = (float) vector2.x * vector2.x + (float) vector2.y * vector2.y;
        float len3 = (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point1))
                * (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point1))
                + (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point1))
                * (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point2)
                - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(point1));

        double cosAngle = (len1 + len2 - len3) / (2 * Math.sqrt(len1) * Math.sqrt(len2));

        // Rounding can push the ratio just outside -1..1, where Math.acos returns NaN, so the
        // ratio is clamped.
        if (cosAngle > 1 || cosAngle < -1) {
            cosAngle = cosAngle > 1 ? 1 : -1;
        }
        if (direct == 0) {
            angle1 = (float) -Math.toDegrees(Math.acos(cosAngle));
        } else {
            angle1 = (float) Math.toDegrees(Math.acos(cosAngle));
        }

        return angle1;
    }

    /**
     * Returns false, so the event is not consumed and the view's own touch handling still runs.
     * invalidate redraws this view, which need not be v.
     */
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        if (actionCode == MotionEvent.ACTION_DOWN) {
            oriLeft = v.getLeft();
            oriRight = v.getRight();
            oriTop = v.getTop();
            oriBottom = v.getBottom();
            lastY = (int) event.getRawY();
            lastX = (int) event.getRawX();
            oriRotation = v.getRotation();
        }
        delDrag(v,event,actionCode);
        invalidate();
        return false;
    }

    public void delDrag(View view, MotionEvent event, int actionCode) {
        switch (actionCode) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                int[] parentLoc = new int[2];
                ((View) view.getParent()).getLocationOnScreen(parentLoc);
                Point point_o = new Point(parentLoc[0] + oriLeft + (oriRight - oriLeft) / 2,
                        parentLoc[1] + oriTop + (oriBottom - oriTop) / 2);
                Point point_c = new Point(lastX, lastY);
                Point point_n = new Point((int) event.getRawX(),
                        (int) event.getRawY());
                float angle = angle(point_o, point_c, point_n);
                // Adding small deltas lets the total pass 360 degrees over several turns instead
                // of wrapping.
                oriRotation = oriRotation + angle;
                view.setRotation(oriRotation);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
    }
}
