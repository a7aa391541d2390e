package com.quanoto.modules.comment.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A container that takes over vertical one-finger drags of its content (horizontal drags stay with
 * the children, e.g. a ViewPager) and reports them to its {@link Callback}.
 */
public class DragCapture extends FrameLayout {

    /** Receives a captured vertical drag. */
    public interface Callback {
        /** A vertical drag begins; return false to leave it to the children. */
        boolean onDragStart();

        /** The finger moved; dy is the distance from the drag's start (down is positive). */
        void onDragMove(float dy);

        /** The finger was lifted (or the drag cancelled) at dy, with the vertical speed in px/s. */
        void onDragRelease(float dy, float velocityY);
    }

    private final int mTouchSlop;
    private Callback mCallback;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public DragCapture(Context context) {
        this(context, null);
    }

    public DragCapture(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragCapture(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallback == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    break;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dy > mTouchSlop && dy > dx * 2 && mCallback.onDragStart()) {
                    mDragging = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging || mCallback == null) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mCallback.onDragMove(event.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityY = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                mCallback.onDragRelease(event.getY() - mDownY, velocityY);
                break;
            default:
                break;
        }
        return true;
    }
}
