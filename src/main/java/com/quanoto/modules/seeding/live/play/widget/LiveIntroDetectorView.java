/*
 * Detects a rightward horizontal swipe over its content and reports it through
 * OnRightSlideListener. Detection runs in onInterceptTouchEvent while a child holds the gesture,
 * and in onTouchEvent when none does. A move counts once x has grown by more than the touch slop
 * and the horizontal distance exceeds the vertical one. mIsDragging marks a swipe already
 * reported, so later moves of that gesture are consumed without firing the listener again.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveIntroDetectorView extends FrameLayout {
    private float posX;
    private float posY;
    private boolean mIsDragging;
    /**
     * Initialised after the superclass constructor has run, so getContext is already available.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    public OnRightSlideListener mOnRightSlideListener;

    static {
        ReportUtil.addClassCallTime(-610526483);
    }

    public LiveIntroDetectorView(Context context) {
        super(context);
    }

    public LiveIntroDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveIntroDetectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                posX = ev.getX();
                posY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平向右滑动超过阈值时拦截
                if (ev.getX() - posX > mTouchSlop) {
                    // Example with a slop of 16: down at (100, 200) and a move to (140, 215) give
                    // dx 40 > 16 and 40 > 15, which is a swipe. A move to (140, 260) gives 40 <
                    // 60, which is not.
                    if (ev.getX() - posX > Math.abs(ev.getY() - posY)) {
                        mIsDragging = true;
                        if (mOnRightSlideListener != null) {
                            mOnRightSlideListener.onRightSlide();
                        }
                        return true;
                    }
                }
                break;
            default:
                mIsDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                posX = event.getX();
                posY = event.getY();
                // Consuming the down event makes the later moves of this gesture arrive here when
                // no child takes them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    // Lets ancestors intercept again while this view keeps consuming the swipe
                    // without firing the listener a second time.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                } else {
                    // Both coordinates at exactly 0, the fields' initial value, are taken as no
                    // recorded down point, so this move becomes the reference.
                    if (Float.compare(posX, 0) == 0 && Float.compare(posY, 0) == 0) {
                        posX = event.getX();
                        posY = event.getY();
                        return super.onTouchEvent(event);
                    }

                    if (event.getX() - posX > mTouchSlop) {
                        if (event.getX() - posX > Math.abs(event.getY() - posY)) {
                            mIsDragging = true;
                            if (mOnRightSlideListener != null) {
                                mOnRightSlideListener.onRightSlide();
                            }
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the swipe, so the next gesture can fire the
                // listener again.
                mIsDragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnRightSlideListener(OnRightSlideListener onRightSlideListener) {
        mOnRightSlideListener = onRightSlideListener;
    }

    public interface OnRightSlideListener {
        void onRightSlide();
    }
}
