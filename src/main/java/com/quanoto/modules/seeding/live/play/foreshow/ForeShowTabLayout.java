/*
 * Draws a two-title tab strip over its children and ties it to a horizontal pager view. When the
 * pager scrolls, onScroll turns its offset into mFraction, which onDraw uses to trade the title
 * colors and slide the red underline between the titles. A tap on a title asks the pager to page
 * back or forward; a tap is a down followed by an up within the touch slop, both inside the strip.
 * When the pager reaches either end, tabState flips and the listener is notified.
 * setForeShowHScrollView must run before taps are handled, and setCanvasTransY moves both the
 * drawn strip and its touch area vertically.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;

public class ForeShowTabLayout extends FrameLayout implements ForeShowHScrollView.ScrollListener {

    private ForeShowHScrollView mForeShowHScrollView;
    private ForeShowVScrollView mForeShowVScrollView;
    private int mCanvasTransY = 0;

    static {
        ReportUtil.addClassCallTime(-276504163);
        ReportUtil.addClassCallTime(-1462467962);
    }

    /**
     * Strip height; it is also the y of the divider line in onDraw and the bottom of the title hit
     * area.
     */
    private static final int TAB_HEIGHT = DensityUtils.dpToPx(50f);
    /**
     * Pager offset treated as the second page: onScroll divides by it to get mFraction and
     * compares against it exactly to detect arrival at the second tab.
     */
    private static final float MaxVALUE = DensityUtils.getScreenWidth();
    /**
     * Progress from the first title (0) to the second (1); it drives the title colors and the
     * underline position.
     */
    private float mFraction = 0f;

    private TextPaint mPaint;

    /**
     * Set in onLayout: the x where each title's text starts and its measured width, used for
     * drawing, underline interpolation and tap hit boxes.
     */
    private float titleOffset1;
    private float titleWidth1;

    private float titleOffset2;
    private float titleWidth2;

    private Path mBgPath;
    private float[] radii;

    private float mFirstTouchX;
    private float mFirstTouchY;

    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * 枚举值：
     * 0精彩剧透
     * 1向主播提问
     */
    public int tabState = 0;

    public OnTabChangeListener mOnTabChangeListener;

    public interface OnTabChangeListener {
        void onTabChanged(int tabState);
    }

    public ForeShowTabLayout(Context context) {
        super(context);
        init();
    }

    public ForeShowTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeShowTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Linear interpolation from titleOffset1 to titleOffset2 by mFraction, shifted 5dp right; at
     * 0.5 with offsets 142 and 682 px, the left edge is 412 px plus 5dp.
     */
    private float getLineLeft() {
        return titleOffset1 + DensityUtils.dpToPx(5f) + mFraction * (titleOffset2 - titleOffset1);
    }

    /**
     * Interpolated title width minus 10dp; together with the 5dp shift in getLineLeft, the bar
     * sits 5dp inside each end of the text.
     */
    private float getLineWidth() {
        return titleWidth1 + mFraction * (titleWidth2 - titleWidth1) - DensityUtils.dpToPx(10f);
    }

    /**
     * Centers text within half the screen width: on a 1080 px screen, text 256 px wide gives (540
     * - 256) / 2 = 142. The int cast happens before the halving, so an odd remainder is truncated.
     */
    private int getOffsetX(String text) {
        return (int) (DensityUtils.getScreenWidth() / 2 - mPaint.measureText(text)) / 2;
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mBgPath = new Path();
        radii = new float[]{DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16),
                            DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), 0, 0};
        mPaint = new TextPaint();
        // onLayout measures the titles with this paint, so the size must be set before layout
        // runs.
        mPaint.setTextSize(DensityUtils.dpToPx(16));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // FrameLayout skips onDraw by default; this turns it back on so the strip is painted.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the gesture start for the slop checks in onInterceptTouchEvent and
                // onTouchEvent. When the pager rests within 3dp of an end, it is snapped to that
                // end, giving onScroll the exact 0 or MaxVALUE it needs to switch tabState.
                if (mForeShowHScrollView != null) {
                    mFirstTouchX = ev.getX();
                    mFirstTouchY = ev.getY();
                    if (mForeShowHScrollView.getScrollX() < DensityUtils.dpToPx(3)) {
                        // 接近起点时对齐到起点
                        mForeShowHScrollView.scrollTo(0, 0);
                    } else if (DensityUtils.getScreenWidth() - mForeShowHScrollView.getScrollX() < DensityUtils.dpToPx(3)) {
                        // 接近终点时对齐到终点
                        mForeShowHScrollView.scrollTo(DensityUtils.getScreenWidth(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // A move whose y is above the bottom of the strip and has drifted vertically past
                // the slop is not passed to children, and the method reports it as unhandled.
                if (ev.getY() < 0 + mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                    if (Math.abs(ev.getY() - mFirstTouchY) > mTouchSlop) {
                        return false;
                    }
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All drawing happens in a saved canvas translated by mCanvasTransY; the touch checks add
        // the same offset so hit areas follow the strip.
        canvas.save();

        mPaint.setColor(0xff1e1e1e);
        canvas.translate(0, mCanvasTransY);
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), mPaint);

        mPaint.setTextSize(DensityUtils.dpToPx(16));
        // The second title uses the same blend with its arguments swapped, so the two titles
        // exchange colors as mFraction goes from 0 to 1.
        mPaint.setColor(ColorUtils.blendColor(0xffffffff, 0xff999999, mFraction));
        canvas.drawText("精彩剧透", titleOffset1, DensityUtils.dpToPx(35), mPaint);

        mPaint.setColor(ColorUtils.blendColor(0xff999999, 0xffffffff, mFraction));
        canvas.drawText("向主播提问", titleOffset2, DensityUtils.dpToPx(35), mPaint);

        // Underline bar from 46dp to 49dp, just above the divider drawn at TAB_HEIGHT.
        mPaint.setColor(0xffe96056);
        canvas.drawRoundRect(getLineLeft(), DensityUtils.dpToPx(46), getLineLeft()  + getLineWidth(), DensityUtils.dpToPx(49),
                DensityUtils.dpToPx(3), DensityUtils.dpToPx(3), mPaint);

        mPaint.setColor(0xff666666);
        mPaint.setStrokeWidth(1);
        canvas.drawLine(0, TAB_HEIGHT, DensityUtils.getScreenWidth(), TAB_HEIGHT, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Same rule as in dispatchTouchEvent: a vertical move past the slop above the strip's
            // bottom is not intercepted.
            if (ev.getY() < mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                if (Math.abs(ev.getY() - mFirstTouchY) > mTouchSlop) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These values depend only on the paint and the screen width, not on the layout bounds;
        // the second title is centered in the right half of the screen.
        titleWidth1 = mPaint.measureText("精彩剧透");
        titleWidth2 = mPaint.measureText("向主播提问");

        titleOffset1 = getOffsetX("精彩剧透");
        titleOffset2 = DensityUtils.getScreenWidth() / 2 + getOffsetX("向主播提问");

        mBgPath.rewind();
        mBgPath.addRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), radii, Path.Direction.CW);
    }

    @Override
    public void onScroll(int l, int t) {
        // l is the pager's horizontal offset; at l = MaxVALUE / 2 the fraction is 0.5 and the
        // underline sits midway between the titles.
        mFraction = (float) l / MaxVALUE;
        invalidate();

        // tabState changes only when the pager lands exactly on an end and only from the opposite
        // state, so the listener fires once per arrival and never mid-drag.
        if (tabState == 1 && l == 0) {
            tabState = 0;
            if (mOnTabChangeListener != null) {
                mOnTabChangeListener.onTabChanged(0);
            }
        } else if (tabState == 0 && Float.compare((float) l, MaxVALUE) == 0) {
            tabState = 1;
            if (mOnTabChangeListener != null) {
                mOnTabChangeListener.onTabChanged(1);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on a down inside either title box claims the gesture, so the
                // matching up also reaches this method; downs elsewhere fall through to
                // FrameLayout.
                if (event.getX() > titleOffset1 && event.getX() < titleOffset1 + titleWidth1
                        && event.getY() > mCanvasTransY + getScrollY() && event.getY() < mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                    return true;
                }

                if (event.getX() > titleOffset2 && event.getX() < titleOffset2 + titleWidth2
                        && event.getY() > mCanvasTransY + getScrollY() && event.getY() < mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // Squared distance is compared with squared slop, which avoids a square root; a 3
                // by 4 px drift gives 25, under 8 * 8 = 64, and still counts as a tap.
                float dis = (event.getX() - mFirstTouchX) * (event.getX() - mFirstTouchX) + (event.getY() - mFirstTouchY) * (event.getY() - mFirstTouchY);
                if (dis < mTouchSlop * mTouchSlop) {
                    if (event.getX() > titleOffset1 && event.getX() < titleOffset1 + titleWidth1
                            && event.getY() > mCanvasTransY + getScrollY() && event.getY() < mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                        // Requires setForeShowHScrollView to have been called first.
                        mForeShowHScrollView.smoothScrollToPrePage();
                        return true;
                    }

                    if (event.getX() > titleOffset2 && event.getX() < titleOffset2 + titleWidth2
                            && event.getY() > mCanvasTransY + getScrollY() && event.getY() < mCanvasTransY + getScrollY() + TAB_HEIGHT) {
                        mForeShowHScrollView.smoothScrollToNextPage();
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Registering this view as the pager's scroll listener is what feeds onScroll.
     */
    public void setForeShowHScrollView(ForeShowHScrollView hScrollView, ForeShowVScrollView vScrollView, OnTabChangeListener onTabChangeListener) {
        mForeShowHScrollView = hScrollView;
        mForeShowVScrollView = vScrollView;
        mForeShowHScrollView.setForeShowScrollListener(this);
        mOnTabChangeListener = onTabChangeListener;
    }

    // 设置TabLayout的位置
    public void setCanvasTransY(int offset) {
        mCanvasTransY = offset;
    }

}
