/*
 * Hosts its content in an overlay window added through WindowManager and lets the user drag that
 * window. setupToWindow must run first: it creates the layout params, chooses the overlay type for
 * the SDK level, records the start position and adds the view. The touch handlers and
 * removeFromWindow depend on that state. onInterceptTouchEvent takes the gesture from children
 * once a move passes the touch slop. onTouchEvent then offsets the window from the start position
 * and, on release, clamps that start position to the screen. setDragEnable(false) turns off both
 * handlers.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class FloatWindowLayout extends FrameLayout {

    /**
     * Window position that a drag is measured from; it is set by setupToWindow and replaced by the
     * clamped position at each ACTION_UP.
     */
    private int mStartPosX;
    private int mStartPosY;
    /**
     * Raw screen coordinates of the last down event. Raw values are used because the window itself
     * moves during a drag, which would shift coordinates relative to the view.
     */
    private float mRawX;
    private float mRawY;
    private int mTouchSlop;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private OnSimulateClickListener mOnSimulateClickListener;

    private boolean mDragEnable = true;  // 是否可以拖动

    static {
        ReportUtil.addClassCallTime(1662486296);
    }

    public interface OnSimulateClickListener {

    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    public FloatWindowLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public FloatWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 初始化窗口
     */
    public void setupToWindow(int x, int y, int w, int h, int gravity) {
        mLayoutParams = new WindowManager.LayoutParams();

        // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The overlay never takes input focus, so key and input-method events stay with the window
        // behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mStartPosX = x;
        mLayoutParams.x = mStartPosX;
        mStartPosY = y;
        mLayoutParams.y = mStartPosY;
        mLayoutParams.width = w;
        mLayoutParams.height = h;
        mLayoutParams.gravity = gravity;

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Checking getParent keeps a repeated call from adding the same view to the window manager
        // twice.
        if (mWindowManager != null && getParent() == null) {
            mWindowManager.addView(this, mLayoutParams);
        }
    }

    /**
     * Returns 0 until setupToWindow has created the layout params.
     */
    public int getLpHeight() {
        if (mLayoutParams != null) {
            return mLayoutParams.height;
        }
        return 0;
    }

    public int getLpWidth() {
        if (mLayoutParams != null) {
            return mLayoutParams.width;
        }
        return 0;
    }

    public void removeFromWindow() {
        if (getParent() != null) {
            mWindowManager.removeViewImmediate(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the gesture until a move passes the slop; then this layout takes over and
        // onTouchEvent moves the window.
        return onInterceptTouchEventJudge(ev) || super.onInterceptTouchEvent(ev);
    }

    private boolean onInterceptTouchEventJudge(MotionEvent ev) {
        if (!mDragEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRawX = ev.getRawX();
                mRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                return beginDrag(ev);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are the down point minus the current point. A finger moving from rawX
                // 500 to 520 gives dispX -20, so x becomes start - 20. With right and bottom
                // gravity, where x and y count inward from those edges, the window follows the
                // finger.
                float dispX = mRawX - event.getRawX();
                float dispY = mRawY - event.getRawY();

                // Moves within the slop on both axes leave the window in place.
                if (Math.abs(dispX) < mTouchSlop && Math.abs(dispY) < mTouchSlop) {
                    return super.onTouchEvent(event);
                }

                mLayoutParams.x = (int) (mStartPosX + dispX);
                mLayoutParams.y = (int) (mStartPosY + dispY);
                mWindowManager.updateViewLayout(FloatWindowLayout.this, mLayoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时将起始位置限制在屏幕范围内
                mStartPosX = Math.min(Math.max(mLayoutParams.x, 0), DensityUtils.getScreenWidth() - mLayoutParams.width);
                // Example for y: a screen height of 2000, a window height of 400 and y = 1900 give
                // min(max(1900, 0), 1600) = 1600; a negative y becomes 0.
                mStartPosY = Math.min(Math.max(mLayoutParams.y, 0), DensityUtils.getScreenHeight(getContext()) - mLayoutParams.height);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean beginDrag(MotionEvent ev) {
        float dispX = mRawX - ev.getRawX();
        float dispY = mRawY - ev.getRawY();

        // A move counts as a drag only when it exceeds the slop strictly on either axis.
        return Math.abs(dispX) > mTouchSlop || Math.abs(dispY) > mTouchSlop;
    }

    public void setOnSimulateClickListener(OnSimulateClickListener onSimulateClickListener) {
        mOnSimulateClickListener = onSimulateClickListener;
    }
}
