/*
 * The sticker's state is three public fields, centre, scale and degree, which stickerMatrix()
 * turns into one bitmap-to-view transform used for drawing and for hit testing; handlePoint()
 * finds the handle from the same three values. A gesture picks its mode on ACTION_DOWN, each
 * ACTION_MOVE changes the fields by the step since the last point, and ACTION_UP or ACTION_CANCEL
 * ends it and checks the delete target. setImageBitmap must be called first: until then nothing is
 * drawn and touches are declined.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker on an image, moved, turned and scaled with one finger: a drag inside the sticker moves
 * its centre; a drag of the handle at its bottom-right corner turns and scales it about the centre.
 * While editable it shows its frame and handle. Dragged over the delete target and let go, it is
 * removed and the delete listener told.
 */
public class SinglePointTouchView extends View {

    /**
     * Centre in view coordinates; setImageBitmap stores a copy of the caller's point, so dragging
     * does not move the caller's Point.
     */
    public Point mCenterPoint = new Point();
    /**
     * Multiplies the bitmap's pixel size; a turn gesture keeps it at 0.2 or more, but setSacle
     * stores any value as given.
     */
    public float mCurrentSacle = 1f;
    /**
     * Degrees clockwise on screen; a turn gesture keeps it between -360 and 360 through the % 360.
     */
    public float mDegree;

    private Bitmap mBitmap;
    private boolean mEditable;
    private OnRegionDetectListener mRegionListener;
    private OnDeleteListener mDeleteListener;
    private View mDeleteTarget;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp; a touch within 1.5 times this (18 dp) of the handle centre counts as on the handle.
     */
    private final float mHandleRadius;

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_TURN = 2;
    private int mMode = MODE_NONE;
    /**
     * The previous touch point of the gesture; each move is measured from it and it is advanced
     * after every move.
     */
    private float mLastX;
    private float mLastY;

    public SinglePointTouchView(Context context) {
        this(context, null);
    }

    public SinglePointTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mHandlePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap, Point center) {
        mBitmap = bitmap;
        mCenterPoint = new Point(center);
        invalidate();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    public boolean getEditable() {
        return mEditable;
    }

    public void setSacle(float scale) {
        mCurrentSacle = scale;
        invalidate();
    }

    public void setDegree(float degree) {
        mDegree = degree;
        invalidate();
    }

    public void setOnRegionDetectListener(OnRegionDetectListener listener) {
        mRegionListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /** The view a drag ends on to remove this sticker (shown while dragging). */
    public void setDeleteTarget(View target) {
        mDeleteTarget = target;
    }

    /** The point turned about the centre by the degrees (clockwise on screen). */
    public static Point roationPoint(Point center, Point source, float degree) {
        // Example: centre (0,0), source (10,0), 90 degrees gives cos 0 and sin 1, so x = 0 and y =
        // 10, a point below the centre, which is clockwise because screen y grows downward.
        double rad = Math.toRadians(degree);
        double dx = source.x - center.x;
        double dy = source.y - center.y;
        int x = (int) Math.round(center.x + dx * Math.cos(rad) - dy * Math.sin(rad));
        int y = (int) Math.round(center.y + dx * Math.sin(rad) + dy * Math.cos(rad));
        return new Point(x, y);
    }

    private Matrix stickerMatrix() {
        Matrix matrix = new Matrix();
        // Post-concatenation applies the steps in order: bitmap centre to origin, scale, rotate,
        // then move to mCenterPoint. Example: bitmap 100x50, scale 2, degree 0, centre (300,200)
        // maps corner (0,0) to (-50,-25), (-100,-50), then (200,150).
        matrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        matrix.postScale(mCurrentSacle, mCurrentSacle);
        matrix.postRotate(mDegree);
        matrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
        return matrix;
    }

    private Point handlePoint() {
        // Example: bitmap 100x50, scale 2, centre (300,200) gives the unturned corner (400,250);
        // at 90 degrees roationPoint turns it to (250,300).
        Point corner = new Point((int) (mCenterPoint.x + mBitmap.getWidth() * mCurrentSacle / 2),
                (int) (mCenterPoint.y + mBitmap.getHeight() * mCurrentSacle / 2));
        return roationPoint(mCenterPoint, corner, mDegree);
    }

    private boolean inSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels lets a turned and scaled sticker be tested
        // against its plain bitmap bounds.
        stickerMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = stickerMatrix();
        canvas.drawBitmap(mBitmap, matrix, null);
        if (mEditable) {
            RectF frame = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            canvas.save();
            canvas.concat(matrix);
            // The canvas matrix scales the stroke too, so dividing by the scale keeps the frame
            // one dp wide on screen: density 2 at scale 2 gives 1 bitmap unit, drawn as 2 px.
            mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density / mCurrentSacle);
            canvas.drawRect(frame, mFramePaint);
            canvas.restore();
            // Drawn after restore, in view coordinates, so the handle keeps its size and is not
            // scaled or turned with the sticker.
            Point handle = handlePoint();
            canvas.drawCircle(handle.x, handle.y, mHandleRadius, mHandlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Point handle = handlePoint();
                // The handle is tried before the body because it sits on the sticker's corner,
                // inside it; only while editable, since only then is it drawn.
                if (mEditable && Math.hypot(x - handle.x, y - handle.y) <= mHandleRadius * 1.5f) {
                    mMode = MODE_TURN;
                } else if (inSticker(x, y)) {
                    mMode = MODE_MOVE;
                } else {
                    mMode = MODE_NONE;
                    if (mRegionListener != null) {
                        mRegionListener.onDetectOutArea();
                    }
                    // Declining the down means this view gets no more events of this gesture.
                    return false;
                }
                if (mRegionListener != null) {
                    mRegionListener.onDetectInArea();
                }
                mLastX = x;
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    // The centre is a Point, so the step is cut to whole pixels and the last point
                    // advances only by that whole step, carrying the remainder: last x 10.0 and x
                    // 12.7 move the centre 2 and leave last x at 12.0.
                    int dx = (int) (x - mLastX);
                    int dy = (int) (y - mLastY);
                    mCenterPoint.offset(dx, dy);
                    x = mLastX + dx;
                    y = mLastY + dy;
                    if (mDeleteTarget != null) {
                        mDeleteTarget.setVisibility(VISIBLE);
                    }
                } else if (mMode == MODE_TURN) {
                    // Scale follows the finger's distance from the centre: going from 50 to 75 px
                    // multiplies it by 1.5; before > 0 avoids dividing by zero when the last point
                    // lay on the centre.
                    double before = Math.hypot(mLastX - mCenterPoint.x, mLastY - mCenterPoint.y);
                    double after = Math.hypot(x - mCenterPoint.x, y - mCenterPoint.y);
                    if (before > 0) {
                        mCurrentSacle = (float) Math.max(0.2, mCurrentSacle * after / before);
                    }
                    // The turn is the change of the finger's angle about the centre from the last
                    // point to this one.
                    double a0 = Math.atan2(mLastY - mCenterPoint.y, mLastX - mCenterPoint.x);
                    double a1 = Math.atan2(y - mCenterPoint.y, x - mCenterPoint.x);
                    mDegree = (float) ((mDegree + Math.toDegrees(a1 - a0)) % 360);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a move gesture can delete, and the target is visible only once such a drag
                // has moved.
                if (mMode == MODE_MOVE && mDeleteTarget != null && mDeleteTarget.getVisibility() == VISIBLE) {
                    // Raw screen coordinates are compared with the target's screen location, so
                    // the target may sit in any part of the window.
                    boolean delete = overDeleteTarget(event.getRawX(), event.getRawY());
                    // The target is hidden whether or not the sticker is dropped on it.
                    mDeleteTarget.setVisibility(GONE);
                    if (delete && getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                        if (mDeleteListener != null) {
                            mDeleteListener.onDelete(this);
                        }
                    }
                }
                // Cleared after every gesture so a stray move without a down changes nothing.
                mMode = MODE_NONE;
                return true;
            default:
                // Any other action, such as a second finger, goes to the default View handling.
                return super.onTouchEvent(event);
        }
    }

    private boolean overDeleteTarget(float rawX, float rawY) {
        int[] at = new int[2];
        mDeleteTarget.getLocationOnScreen(at);
        // Edges count as inside the target.
        return rawX >= at[0] && rawX <= at[0] + mDeleteTarget.getWidth()
                && rawY >= at[1] && rawY <= at[1] + mDeleteTarget.getHeight();
    }

    /**
     * Told on each accepted or declined ACTION_DOWN: in when the touch hits the handle or sticker,
     * out otherwise.
     */
    public interface OnRegionDetectListener {
        void onDetectInArea();

        void onDetectOutArea();
    }

    public interface OnDeleteListener {
        void onDelete(View deletedView);
    }
}
