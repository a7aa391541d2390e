/*
 * Turns a RecyclerView into a draggable sheet: while touch handling is on, vertical drags change
 * the view's top margin between TOPEST_STATUS and BOTTOM_STATUS instead of scrolling the list.
 * During such a drag the list's own scrolling is switched off through
 * LogisticDetailRecycleViewLayoutManager until the sheet reaches its top. The constructor derives
 * the stop positions from the display height and configurable ratios, and stores them in static
 * fields that other views also read. offset tracks the margin relative to NORMAL_STATUS.
 * startScroll picks a stop from the fling type, and startScrollAnim animates the margin there and
 * then resets offset.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.cainiao.logistic.constant.LogisticDetailScrollVelocityEnum;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.listener.LogisticDetailInnerScrollListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailLoadMoreListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailRecommendListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailRecycleOnTouchEvent;
import com.taobao.cainiao.logistic.listener.LogisticDetailRecycleOnTouchListener;
import com.taobao.cainiao.logistic.listener.LogisticDetailTotalScrollListener;
import com.taobao.cainiao.logistic.listener.ViewSizeChangeAnimationListener;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleViewLayoutManager;
import com.taobao.cainiao.logistic.ui.view.anim.ViewSizeChangeAnimation;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.DroidUtils;
import com.taobao.cainiao.util.ImmersiveUtil;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

import app.util.StatusBarUtils;

/**
 * The stop positions are static, so every instance shares them and each new instance recomputes
 * and overwrites them. With the default ratios, HIGH_STATUS < NORMAL_STATUS < BOTTOM_STATUS, all
 * as top margins in pixels.
 */
public class LogisticDetailRecycleView extends ParentRecyclerView {

    /**
     * 详情页往上滑时的最高位置
     */
    public static int TOPEST_STATUS;

    /**
     * 详情页在下方展示时的位置
     */
    public static int BOTTOM_STATUS;
    /**
     * 详情页较高位置
     */
    public static int HIGH_STATUS;
    /**
     * 详情页正常位置
     */
    public static int NORMAL_STATUS;

    public static int NO_MAP_NORMAL_STATUS;

    /**
     * Set to NORMAL_STATUS by the constructor and to the last margin passed to setDefaultMargin;
     * nothing in this class reads it.
     */
    public static int originStatus;

    /**
     * 是否由本控件处理拖动时的顶部边距变化
     */
    private boolean mNeedHandleTouchEvent;
    /**
     * True from the first ACTION_MOVE handled here until ACTION_UP or ACTION_CANCEL; startScroll
     * does nothing while it is false.
     */
    private boolean isMoving;
    /**
     * Written only through setScrollingDown. When offset sits on a limit, it decides whether a
     * drag may leave it: downward from the top limit, upward from the bottom limit.
     */
    private boolean isScrollingDown;
    //一次拖动中第一个移动事件只记录起点，之后才开始计算位移
    private boolean isShouldAllScrollComputing;
    /**
     * Current top margin minus NORMAL_STATUS, kept between -top_stop_scroll_offset and
     * bottom_stop_scroll_offset; the status helpers rebuild the margin as offset + NORMAL_STATUS.
     */
    private int offset;
    /**
     * Y of the first move of the current drag, in this view's coordinates.
     */
    private int lastY;
    private final int ROLL_BACK_OFFSET = 30;
    private Context mContext;
    private ViewSizeChangeAnimation mScrollAnimation;

    /**
     * Distances from NORMAL_STATUS up to TOPEST_STATUS and down to BOTTOM_STATUS; these bound
     * offset.
     */
    private int top_stop_scroll_offset;
    private int bottom_stop_scroll_offset;

    private LogisticDetailRecommendListener mLogisticDetailRecommendListener;
    private LogisticDetailInnerScrollListener mLogisticDetailInnerScrollListener;
    private LogisticDetailTotalScrollListener mLogisticDetailTotalScrollListener;
    private LogisticDetailLoadMoreListener mLoadMoreListener;

    /**
     * 每次触摸事件时回调
     */
    private LogisticDetailRecycleOnTouchEvent mRecycleTouchEvent;
    /**
     * 每次触摸事件都会转发给该监听
     */
    private LogisticDetailRecycleOnTouchListener mRecyclerTouchListener;

    public LogisticDetailRecycleView(Context context) throws Throwable {
        this(context, null);
    }

    public LogisticDetailRecycleView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public LogisticDetailRecycleView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        int stageHeight = 0;
        mContext = context;
        // In immersive mode the full display height is used and TOPEST_STATUS includes the status
        // bar. Otherwise the status bar is taken off the height and TOPEST_STATUS leaves it out.
        // The new version stops at the status bar, the old one 73dp below it.
        if (ImmersiveUtil.supportImmersion()){
            stageHeight = DisplayMetrics.getheightPixels(DroidUtils.getDisplayMetrics(mContext));
            if (LogisticDetailDataManager.isNewLogisticVersion) {
                TOPEST_STATUS = getStatusBarHeight(mContext);
            } else {
                TOPEST_STATUS = DensityUtils.dip2px(mContext, 73) + getStatusBarHeight(mContext);
            }
        }else {
            stageHeight = DisplayMetrics.getheightPixels(DroidUtils.getDisplayMetrics(mContext)) - getStatusBarHeight(mContext);
            if (LogisticDetailDataManager.isNewLogisticVersion) {
                TOPEST_STATUS = 0;
            } else {
                TOPEST_STATUS = DensityUtils.dip2px(mContext, 73);
            }
        }
        LogisticDetailJsManager jsManager = LogisticDetailDataManager.jsManager;
        double logistic_detail_recycleview_low = 0.82;
        double logistic_detail_recycleview_normal = 0.5;
        double logistic_detail_recycleview_high = 0.45;
        // Config values arrive as strings. If a parse throws, the values not yet parsed keep their
        // defaults, so a bad normal value still leaves an already parsed high value in place. The
        // low ratio is never read from config.
        try {
            logistic_detail_recycleview_high = Double.parseDouble(OrangeConfigSupport.getInstance().getConfig(
                "logistic_detail", "logistic_detail_recycleview_high_position", String.valueOf(logistic_detail_recycleview_high)));
            logistic_detail_recycleview_normal = Double.parseDouble(OrangeConfigSupport.getInstance().getConfig(
                "logistic_detail", "recycler_view_normal_position", String.valueOf(logistic_detail_recycleview_normal)));
        } catch (
            Exception e) {
            e.printStackTrace();
        }
        // Example: a stageHeight of 2000 with the default ratios gives HIGH_STATUS 900,
        // NORMAL_STATUS 1000 and BOTTOM_STATUS 1640; the casts truncate.
        HIGH_STATUS = (int) (stageHeight * logistic_detail_recycleview_high);
        NORMAL_STATUS = (int) (stageHeight * logistic_detail_recycleview_normal);
        BOTTOM_STATUS = (int) (stageHeight * logistic_detail_recycleview_low);
        originStatus = NORMAL_STATUS;
        // With a TOPEST_STATUS of 60, offset may range from -940 to 640.
        top_stop_scroll_offset = NORMAL_STATUS - TOPEST_STATUS;
        bottom_stop_scroll_offset = BOTTOM_STATUS - NORMAL_STATUS;
        // 滑到底部时加载更多，并分发列表的滚动方向
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only once scrolling has settled and the list cannot scroll further
                // toward its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (LogisticDetailRecycleView.this.isToBottom() && mLoadMoreListener != null) {
                        mLoadMoreListener.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward the list's end; a zero dy reaches
                // neither branch.
                if (dy > 0) {
                    if (mLogisticDetailRecommendListener != null) {
                        mLogisticDetailRecommendListener.showRewardView(recyclerView);
                    }
                    if (mLogisticDetailInnerScrollListener != null) {
                        mLogisticDetailInnerScrollListener.onScrollDown(recyclerView, dy);
                    }
                } else if (dy < 0) {
                    if (mLogisticDetailInnerScrollListener != null) {
                        mLogisticDetailInnerScrollListener.onScrollUp(recyclerView, dy);
                    }
                }
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public LogisticDetailRecommendListener getLogisticDetailRecommendListener() {
        return mLogisticDetailRecommendListener;
    }

    public boolean isScrollingDown() {
        return isScrollingDown;
    }

    /**
     * Also true when the content fits and cannot scroll at all.
     */
    public boolean isToBottom() {
        return !canScrollVertically(1);
    }

    public boolean isToTop() {
        return !canScrollVertically(-1);
    }

    /***
     * 拖动时通过修改顶部边距移动整个详情页
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both listeners get every event, whether or not the margin is handled here. Because they
        // run ahead of the switch, code reacting to ACTION_UP still sees isMoving set, which
        // startScroll requires.
        if (mRecycleTouchEvent != null) {
            mRecycleTouchEvent.onRecycleViewOnTouch();
        }
        if (mRecyclerTouchListener != null) {
            mRecyclerTouchListener.onTouchEvent(event);
        }
        if (mNeedHandleTouchEvent) {
            int currentYPosition = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN is consumed before super.onTouchEvent, so the list never sees
                    // the down event.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    isMoving = true;
                    // While the sheet is below its top limit the list is held at its first item,
                    // so content does not scroll away during the drag.
                    if (offset > -top_stop_scroll_offset) {
                        this.getLayoutManager().scrollToPosition(0);
                    }
                    // The margin may move when offset lies strictly between the limits, or when it
                    // sits on a limit, the list is at its top and the direction leads away from
                    // that limit. In every case the event still reaches super.onTouchEvent, where
                    // the layout manager's scroll flag decides whether the list moves.
                    if ((offset < bottom_stop_scroll_offset && offset > -top_stop_scroll_offset)
                        || (offset == -top_stop_scroll_offset && isToTop() && isScrollingDown)
                        || (offset == bottom_stop_scroll_offset && isToTop() && !isScrollingDown)) {
                        ((LogisticDetailRecycleViewLayoutManager)this.getLayoutManager()).setScrollEnabled(false);
                        if (!isShouldAllScrollComputing) {
                            isShouldAllScrollComputing = true;
                            lastY = currentYPosition;
                        } else {
                            // getY() is measured from this view's top, which moves with the
                            // margin, so the gap from lastY is how far the finger has got ahead of
                            // the view, and lastY needs no update. Example: a top of 1000, lastY
                            // 50 and the finger at 80 give a margin of 1030 and add 30 to offset.
                            int tmpMargin = currentYPosition - lastY;
                            offset += tmpMargin;
                            int topMargin = getTop() + tmpMargin;
                            // Reaching the top snaps to TOPEST_STATUS and re-enables list
                            // scrolling, so further upward moves scroll the content. The bottom
                            // clamp leaves list scrolling disabled.
                            if (topMargin <= TOPEST_STATUS) {
                                topMargin = TOPEST_STATUS;
                                offset = -top_stop_scroll_offset;
                                ((LogisticDetailRecycleViewLayoutManager)this.getLayoutManager()).setScrollEnabled(true);
                            } else if (topMargin >= BOTTOM_STATUS) {
                                topMargin = BOTTOM_STATUS;
                                offset = bottom_stop_scroll_offset;
                            }
                            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                            layoutParams.topMargin = topMargin;
                            setLayoutParams(layoutParams);
                            if (mLogisticDetailTotalScrollListener != null) {
                                mLogisticDetailTotalScrollListener.scrolling(topMargin);
                            }
                        }
                    }
                    break;
                // ACTION_CANCEL ends the drag the same way as ACTION_UP.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the flag makes the next drag record a fresh starting point.
                    isShouldAllScrollComputing = false;
                    isMoving = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置初始顶部边距并重置偏移
     */
    public void setDefaultMargin(int defaultMargin) {
        // offset is measured from NORMAL_STATUS, so snapping afterwards uses this margin's real
        // position.
        originStatus = defaultMargin;
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = defaultMargin;
        setLayoutParams(layoutParams);
        // Example: a margin of 1200 with NORMAL_STATUS 1000 gives an offset of 200.
        offset = defaultMargin - NORMAL_STATUS;
    }

    /**
     * 详情页上滑或下拉动画
     *
     * @param velocityEnum 滑动的方式
     */
    public void startScroll(LogisticDetailScrollVelocityEnum velocityEnum) {
        // Acts only during a drag with the list at its top; null and NO_MOVE are ignored. Fast
        // flings go straight to the outer stops, while slow and lite ones pick a neighbouring
        // stop. A helper result of -1 means no stop applies, so nothing animates.
        if (isMoving && isToTop()) {
            if (velocityEnum != null && velocityEnum != LogisticDetailScrollVelocityEnum.NO_MOVE) {
                switch (velocityEnum) {
                    case SLIDE_DOWN_FAST:
                        startScrollAnim(BOTTOM_STATUS);
                        break;
                    case SLIDE_DOWN_SLOW:
                        int slideDownSlowStatus = getDownSlowStatus();
                        if (slideDownSlowStatus != -1) {
                            startScrollAnim(slideDownSlowStatus);
                        }
                        break;
                    case SLIDE_DOWN_LITE:
                        int nextStatus = getNextStatus();
                        if (nextStatus != -1) {
                            startScrollAnim(nextStatus);
                        }
                        break;
                    case SLIDE_UP_FAST:
                        startScrollAnim(TOPEST_STATUS);
                        break;
                    case SLIDE_UP_SLOW:
                        int slideUpSlowStatus = getUpSlowStatus();
                        if (slideUpSlowStatus != -1) {
                            startScrollAnim(slideUpSlowStatus);
                        }
                        break;
                    case SLIDE_UP_LITE:
                        int lastStatus = getLastStatus();
                        if (lastStatus != -1) {
                            startScrollAnim(lastStatus);
                        }
                        break;
                }
            }
        }
    }

    /**
     * A slow downward fling goes back to the stop above unless the sheet is at least 30 px below
     * it; in that case it moves on to the next stop down. Example with HIGH 900 and NORMAL 1000: a
     * margin of 920 gives 900, and a margin of 950 gives 1000.
     */
    private int getDownSlowStatus() {
        int offset = this.offset + NORMAL_STATUS;
        int lastStatus = getLastStatus();
        int downSlowOffset = 30;
        if (offset < lastStatus + downSlowOffset) {
            return lastStatus;
        } else {
            return getNextStatus();
        }
    }

    /**
     * The mirror case for slow upward flings: within 30 px of the stop below it stays there,
     * otherwise it moves to the stop above. Example: a margin of 980 gives 1000, and a margin of
     * 950 gives 900.
     */
    private int getUpSlowStatus() {
        int upSlowOffset = 30;
        int offset = this.offset + NORMAL_STATUS;
        int nextStatus = getNextStatus();
        if (offset > nextStatus - upSlowOffset) {
            return nextStatus;
        } else {
            return getLastStatus();
        }
    }

    /**
     * Maps the margin to the next stop down the screen. A margin greater than NORMAL_STATUS gives
     * BOTTOM_STATUS, greater than HIGH_STATUS gives NORMAL_STATUS, and greater than TOPEST_STATUS
     * gives HIGH_STATUS. A margin exactly on a stop maps to that stop, and TOPEST_STATUS or less
     * gives -1.
     */
    private int getNextStatus() {
        int offset = this.offset + NORMAL_STATUS;
        if (offset > NORMAL_STATUS) {
            return BOTTOM_STATUS;
        } else if (offset > HIGH_STATUS) {
            return NORMAL_STATUS;
        } else if (offset > TOPEST_STATUS) {
            return HIGH_STATUS;
        }
        return -1;
    }

    /**
     * Uses the same bands as getNextStatus but returns the stop above: a margin of 1640 gives
     * NORMAL_STATUS and 950 gives HIGH_STATUS. TOPEST_STATUS or less gives -1.
     */
    private int getLastStatus() {
        int offset = this.offset + NORMAL_STATUS;
        if (offset > NORMAL_STATUS) {
            return NORMAL_STATUS;
        } else if (offset > HIGH_STATUS) {
            return HIGH_STATUS;
        } else if (offset > TOPEST_STATUS) {
            return TOPEST_STATUS;
        }
        return -1;
    }

    /**
     * The animation is created once and reused. Each call restarts it from the current topMargin
     * and replaces both listeners, so the end callback uses the latest target.
     */
    public void startScrollAnim(final int toMargin) {
        final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (mScrollAnimation == null) {
            mScrollAnimation = new ViewSizeChangeAnimation(this);
            mScrollAnimation.setDuration(200);
            mScrollAnimation.setInterpolator(new DecelerateInterpolator());
        }
        mScrollAnimation.setTopMarginAnim(layoutParams.topMargin, toMargin);
        startAnimation(mScrollAnimation);
        mScrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Syncing offset to the target keeps later drags and status lookups in step with
                // the final margin. List scrolling is switched back on whatever the target.
                offset = toMargin - NORMAL_STATUS;
                offset = toMargin - NORMAL_STATUS;
                if (mLogisticDetailTotalScrollListener != null) {
                    mLogisticDetailTotalScrollListener.finishScroll(toMargin);
                }
                ((LogisticDetailRecycleViewLayoutManager)LogisticDetailRecycleView.this.getLayoutManager()).setScrollEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollAnimation.setViewSizeChangeAnimationListener(new ViewSizeChangeAnimationListener() {
            @Override
            public void onAnimationApplying(Animation animation, float interpolatedTime) {
                // Reports whatever topMargin the layout params hold at each applied step, so
                // listeners can follow the animation.
                if (mLogisticDetailTotalScrollListener != null) {
                    mLogisticDetailTotalScrollListener.scrolling(((MarginLayoutParams) getLayoutParams()).topMargin);
                }
            }
        });
    }

    public void setLogisticDetailRecommendListener(LogisticDetailRecommendListener logisticDetailRecommendListener) {
        mLogisticDetailRecommendListener = logisticDetailRecommendListener;
    }

    public void setLoadMoreListener(LogisticDetailLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setOnTouch(LogisticDetailRecycleOnTouchEvent onTouchEvent) {
        mRecycleTouchEvent = onTouchEvent;
    }

    public void setLogisticDetailInnerScrollListener(LogisticDetailInnerScrollListener logisticDetailInnerScrollListener) {
        mLogisticDetailInnerScrollListener = logisticDetailInnerScrollListener;
    }

    public void setRecyclerTouchListener(LogisticDetailRecycleOnTouchListener recyclerTouchListener) {
        mRecyclerTouchListener = recyclerTouchListener;
    }

    /**
     * The only writer of isScrollingDown, which controls which limit a drag may leave in
     * onTouchEvent.
     */
    public void setScrollingDown(boolean scrolldown) {
        isScrollingDown = scrolldown;
    }

    public void setLogisticDetailScrollListener(LogisticDetailTotalScrollListener totalScrollListener){
        mLogisticDetailTotalScrollListener = totalScrollListener;
    }

    /**
     * Until this is set to true, onTouchEvent only forwards events and never changes the margin.
     */
    public void needHanleTouchEvent(boolean isNeedHanleTouchEvent) {
        mNeedHandleTouchEvent = isNeedHanleTouchEvent;
    }
}
