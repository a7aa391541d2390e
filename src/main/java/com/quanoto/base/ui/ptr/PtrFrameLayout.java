/*
 * Lays out a header directly above the content and shifts both by one offset, the position held in
 * the swipe state. Finger moves and a per-frame scroller both change that offset through movePos.
 * dispatchTouchEvent takes vertical drags from the children when the PtrHandler allows a pull, and
 * on release onRelease either starts a refresh or sends the header back. A status byte goes INIT,
 * PREPARE, LOADING, COMPLETE and back to INIT, each step reported to the UI handlers; every
 * refresh that begins needs a refreshComplete, or the status stays LOADING.
 */
package com.quanoto.base.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import swipe2.SwipeState;

/**
 * Pull to refresh: a header above the content that the user pulls down. Released past the
 * header's height it starts a refresh ({@link PtrHandler#onRefreshBegin}); the header stays out
 * until {@link #refreshComplete()}, then both slide back. The UI handlers (usually the header
 * itself) are told every step: prepare, begin, complete, reset and each change of position.
 *
 * From a layout the first of two children is the header and the second the content; with one
 * child it is the content. {@link #setHeaderView(View)} and {@link #setContainerView(View)} set
 * them from code.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * INIT: idle at the top; PREPARE: the header has started to show; LOADING: from refresh begin
     * to completion; COMPLETE: from completion until the header is back at the top.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** A layout resource for the content that subclasses inflate; 0 when there is none. */
    protected int mContainerId;

    protected View mContent;
    private View mHeaderView;
    /**
     * Header height plus its vertical margins. It is the pull distance given to the swipe state as
     * its total, and the offset the header is held at while loading.
     */
    private int mHeaderHeight;

    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Its position is the offset, in pixels, that onLayout and updatePos shift both children by;
     * it also tracks the touch.
     */
    private final SwipeState mState = new SwipeState();
    /**
     * Copied in handlers() before each notification, so a handler may add or remove handlers from
     * inside its callback.
     */
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    private final ScrollChecker mScrollChecker;

    /**
     * Milliseconds: the short duration sends an ordinary pull back and settles an overpulled
     * header at its height; the header duration slides it back after a refresh.
     */
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private int mLoadingMinTime = 500;
    /**
     * Set in performRefresh; refreshComplete measures the loading minimum from it.
     */
    private long mLoadingStartTime;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;
    private boolean mEnabledNextPtrAtOnce;
    /**
     * Set once a gesture is judged sideways, and cleared only by the next down event.
     */
    private boolean mPreventForHorizontal;
    /**
     * Lets each gesture send the children at most one cancel event.
     */
    private boolean mHasSentCancelEvent;
    /**
     * True while a delayed completion is posted; onDetachedFromWindow removes the post, so
     * onAttachedToWindow uses this flag to post it again.
     */
    private boolean mRefreshCompletePending;
    /**
     * -1 means nothing is waiting; otherwise autoRefresh ran before the header had a height, and
     * onLayout starts the scroll with this duration.
     */
    private int mAutoScrollDuration = -1;
    /**
     * Kept only to build the cancel event sent to the children.
     */
    private MotionEvent mLastMoveEvent;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    /**
     * One field instance, so removeCallbacks can find the same runnable that was posted.
     */
    private final Runnable mPerformRefreshCompleteDelay = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollChecker = new ScrollChecker(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Moves are damped: the header follows 1/1.7 of the finger's way.
        mState.density = 1.7f;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With two or more children the first is the header and the second the content, unless
        // either was already set from code.
        if (count >= 2) {
            if (mHeaderView == null) {
                mHeaderView = getChildAt(0);
            }
            if (mContent == null) {
                mContent = getChildAt(1);
            }
        } else if (count == 1 && mContent == null && getChildAt(0) != mHeaderView) {
            mContent = getChildAt(0);
        }
        if (mHeaderView != null) {
            // Moves the header last in drawing order, so it is drawn over the content.
            mHeaderView.bringToFront();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted without delay: the minimum time has already passed while detached, and without
        // this the status would stay LOADING.
        if (mRefreshCompletePending) {
            removeCallbacks(mPerformRefreshCompleteDelay);
            post(mPerformRefreshCompleteDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running scroll; mRefreshCompletePending stays set so a reattach can finish the
        // refresh.
        mScrollChecker.destroy();
        removeCallbacks(mPerformRefreshCompleteDelay);
    }

    // ---- views ----

    public void setHeaderView(View header) {
        if (header == null) {
            return;
        }
        // Only a different old header is removed; passing the current one again keeps it in place.
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // A view that is already a child keeps its place and params; any other is detached from
        // its parent and added with full-width, wrap-height margin params when it has none.
        if (header.getParent() != this) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            LayoutParams lp = header.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(header, lp);
        }
        mHeaderView = header;
        mHeaderView.bringToFront();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** Puts the view in place of the current content. */
    public void setContainerView(View content) {
        // Null, or the current content, is ignored.
        if (content == null || content == mContent) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContent = content;
        // Content always fills the layout; its own layout params are replaced.
        addView(content, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The new content was added last, so the header is raised again to stay drawn over it.
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    public View getContainerView() {
        return mContent;
    }

    // ---- handlers and options ----

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicates are ignored, so each handler is told each step once.
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.remove(handler);
    }

    /** A mostly sideways move (a horizontal list inside) is left to the children. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** Keep the header out while refreshing (true) or slide it back at once. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public boolean isKeepHeaderWhenRefresh() {
        return mKeepHeaderWhenRefresh;
    }

    /** A new pull may start while the header of the last refresh is still sliding back. */
    public void setEnabledNextPtrAtOnce(boolean enable) {
        mEnabledNextPtrAtOnce = enable;
    }

    public boolean isEnabledNextPtrAtOnce() {
        return mEnabledNextPtrAtOnce;
    }

    /** Refresh as soon as the header is pulled out fully, without waiting for release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public void setResistance(float resistance) {
        // A value of zero or below falls back to the 1.7 default.
        mState.density = resistance > 0 ? resistance : 1.7f;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call sets this layout's own size from the specs; the children are measured
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // Header height includes the margins, so the header is fully hidden at offset 0 even
            // with a top margin.
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            mState.setTotal(mHeaderHeight);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // Vertically only the padding and the top margin are subtracted from the space offered
            // to the content.
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            mContent.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children are shifted down by this offset, so the layout matches what
        // offsetTopAndBottom in updatePos produced.
        int offset = mState.position;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The header's bottom meets the content's top: with a 120 px header at offset 0 the
            // header top is 120 px above the padding and hidden; at offset 120 it is fully shown
            // and the content starts 120 px lower.
            int top = paddingTop + lp.topMargin + offset - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        // Runs a scroll left waiting by autoRefresh once the header has been measured; the field
        // is cleared first so later layouts do not repeat it, and the scroll is skipped if the
        // refresh has already completed.
        if (mAutoScrollDuration >= 0 && mHeaderHeight > 0) {
            int duration = mAutoScrollDuration;
            mAutoScrollDuration = -1;
            if (mStatus == PTR_STATUS_LOADING) {
                mScrollChecker.tryToScrollTo(mHeaderHeight, duration);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Every child must carry MarginLayoutParams, since onMeasure and onLayout cast to that
        // type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---- touch ----

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        // Plain ViewGroup dispatch to the children, without the pull logic.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Disabled, or missing either view, the layout behaves as a plain ViewGroup.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHasSentCancelEvent = false;
                mPreventForHorizontal = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mState.touchDown(e.getX(), e.getY());
                // A finger on the screen stops a running scroll, so the header stays where it is
                // and follows the finger.
                mScrollChecker.abortIfWorking();
                dispatchTouchEventSupper(e);
                // True on every down event, so this layout receives the rest of the gesture even
                // when no child takes it.
                return true;

            case MotionEvent.ACTION_MOVE: {
                mLastMoveEvent = e;
                mState.moveTo(e.getX(), e.getY());
                float offsetY = mState.offsetY;

                // A gesture counts as sideways only while the header is at its origin and the
                // horizontal distance passes the touch slop and the vertical one; it then goes to
                // the children until the next down.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal) {
                    float dx = Math.abs(e.getX() - mDownX);
                    float dy = Math.abs(e.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy && mState.isAtOrigin()) {
                        mPreventForHorizontal = true;
                    }
                }
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }

                boolean moveDown = offsetY > 0;
                boolean moveUp = !moveDown;
                boolean canMoveUp = mState.isPastStart();

                // A downward pull is taken only when a PtrHandler exists and its checkCanDoRefresh
                // agrees; otherwise the children get the move.
                if (moveDown && (mPtrHandler == null || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    return dispatchTouchEventSupper(e);
                }
                // Upward moves are taken only while the swipe state reports the header past its
                // start, so pushing the header back does not also scroll the content; taken moves
                // never reach the children.
                if ((moveUp && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                return dispatchTouchEventSupper(e);
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mState.endTouch();
                // Only a release with the header out counts; if the gesture moved the header, the
                // children get a cancel instead of the up, so the pull does not end as a click.
                if (mState.isPastStart()) {
                    onRelease();
                    if (mState.isChanged()) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return dispatchTouchEventSupper(e);

            default:
                return dispatchTouchEventSupper(e);
        }
    }

    /** The children lose the gesture once the header has moved with it. */
    private void sendCancelEvent() {
        // At most once per gesture, and only after a move has been recorded.
        if (mHasSentCancelEvent || mLastMoveEvent == null) {
            return;
        }
        mHasSentCancelEvent = true;
        MotionEvent last = mLastMoveEvent;
        MotionEvent cancel = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(cancel);
        // Recycled because this method obtained it and the dispatch has finished with it.
        cancel.recycle();
    }

    // ---- moving ----

    private void movePos(float deltaY) {
        // Upward steps at the origin are dropped, and the target is clamped to 0, so the header
        // never goes above its hidden place: position 50 with a step of -80 gives 0, a change of
        // -50.
        if (deltaY < 0 && mState.isAtOrigin()) {
            return;
        }
        // The cast drops the fraction of the step, e.g. 2.7 px moves 2 px.
        int to = mState.position + (int) deltaY;
        if (to < 0) {
            to = 0;
        }
        mState.setPosition(to);
        int change = to - mState.lastPosition;
        updatePos(change);
    }

    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        // Tells finger moves from scroller moves; handlers get it as a flag, and the PREPARE and
        // refresh checks below need a finger.
        boolean isUnderTouch = mState.touching;

        // Leaving the top: the header is about to show.
        if ((mState.isStartOfSwipe() && mStatus == PTR_STATUS_INIT)
                || (mStatus == PTR_STATUS_COMPLETE && mEnabledNextPtrAtOnce && isUnderTouch && change > 0)) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : handlers()) {
                h.onUIRefreshPrepare(this);
            }
        }

        // Back at the top: the next pull starts afresh.
        if (mState.isLeavingStart()) {
            tryToNotifyReset();
        }

        // With pull to refresh, loading begins during the drag as soon as the threshold is
        // crossed, without waiting for release.
        if (mStatus == PTR_STATUS_PREPARE && isUnderTouch && mPullToRefresh && mState.crossedThreshold()) {
            tryToPerformRefresh();
        }

        if (mHeaderView != null) {
            // The views are shifted without a new layout; onLayout would place them the same way
            // from the state's position.
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();

        // Handlers hear the position change last, after the status has been updated and the views
        // moved.
        for (PtrUIHandler h : handlers()) {
            h.onUIPositionChange(this, isUnderTouch, mStatus, mState);
        }
    }

    private List<PtrUIHandler> handlers() {
        return new ArrayList<>(mUIHandlers);
    }

    private void onRelease() {
        // Tried first, so a release past the threshold turns PREPARE into LOADING before the
        // header is sent anywhere.
        tryToPerformRefresh();
        if (mStatus == PTR_STATUS_LOADING) {
            if (mKeepHeaderWhenRefresh) {
                // Loading and keeping the header: only a header pulled beyond its height settles
                // back to it, and a shorter one stays where it is.
                if (mState.position > mHeaderHeight) {
                    mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToClose);
                }
            } else {
                tryScrollBackToTop(mDurationToCloseHeader);
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            tryScrollBackToTop(mDurationToCloseHeader);
        } else {
            // Not far enough for a refresh, so the header goes back over the short duration.
            tryScrollBackToTop(mDurationToClose);
        }
    }

    private void tryScrollBackToTop(int duration) {
        // No scroll starts while the swipe state reports a touch, so the finger keeps control of
        // the header.
        if (!mState.touching) {
            mScrollChecker.tryToScrollTo(0, duration);
        }
    }

    private boolean tryToPerformRefresh() {
        if (mStatus != PTR_STATUS_PREPARE) {
            return false;
        }
        // Loading starts only from PREPARE, at the scaled end reported by the swipe state, and
        // only once the header has a measured height.
        if (mState.isAtScaledEnd() && mState.total > 0) {
            mStatus = PTR_STATUS_LOADING;
            performRefresh();
        }
        return false;
    }

    private void performRefresh() {
        // Recorded before any callback so refreshComplete can count the loading minimum from here;
        // UI handlers hear of the refresh before the PtrHandler starts its work.
        mLoadingStartTime = System.currentTimeMillis();
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private boolean tryToNotifyReset() {
        // Only COMPLETE or PREPARE at the origin resets; a LOADING header that reaches the top
        // keeps its status until refreshComplete.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mState.isAtOrigin()) {
            for (PtrUIHandler h : handlers()) {
                h.onUIReset(this);
            }
            mStatus = PTR_STATUS_INIT;
            return true;
        }
        return false;
    }

    private void onScrollFinish() {
        // Runs when a scroll ends: an untouched header still out in PREPARE gets one more chance
        // to refresh and otherwise goes back; at the origin the status resets.
        if (mState.isPastStart() && mStatus == PTR_STATUS_PREPARE && !mState.touching) {
            tryToPerformRefresh();
            if (mStatus != PTR_STATUS_LOADING) {
                tryScrollBackToTop(mDurationToClose);
            }
        } else if (mState.isAtOrigin()) {
            tryToNotifyReset();
        }
    }

    /** Starts a refresh from code, pulling the header out as if the user had. */
    public void autoRefresh() {
        autoRefresh(true);
    }

    public void autoRefresh(boolean atOnce) {
        // Only from INIT; the status passes through PREPARE, with its notifications, to LOADING
        // before the header moves.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshPrepare(this);
        }
        mStatus = PTR_STATUS_LOADING;
        performRefresh();
        // A duration of 0 makes tryToScrollTo move the header in one step; without a height yet,
        // the scroll waits for onLayout.
        if (mHeaderHeight > 0) {
            mScrollChecker.tryToScrollTo(mHeaderHeight, atOnce ? 0 : mDurationToClose);
        } else {
            mAutoScrollDuration = atOnce ? 0 : mDurationToClose;
        }
    }

    /**
     * The refresh is over: the header slides back. A refresh is shown for at least the loading
     * minimum time, so a fast answer does not only flash the header.
     */
    public final void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // Example with the 500 ms minimum: an answer after 120 ms waits another 380 ms; one after
        // 700 ms gives -200 and completes at once.
        long delay = mLoadingMinTime - (System.currentTimeMillis() - mLoadingStartTime);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            mRefreshCompletePending = true;
            postDelayed(mPerformRefreshCompleteDelay, delay);
        }
    }

    private void performRefreshComplete() {
        mRefreshCompletePending = false;
        // Checked again because several calls to refreshComplete may have posted the runnable more
        // than once; the first run moves to COMPLETE and the later runs return here.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : handlers()) {
            h.onUIRefreshComplete(this);
        }
        // A header already at the top resets at once; otherwise it slides back and the reset
        // follows once it reaches the origin.
        if (mState.isAtOrigin()) {
            tryToNotifyReset();
        } else {
            tryScrollBackToTop(mDurationToCloseHeader);
        }
    }

    /** Moves the header by a scroller, a step each frame. */
    private class ScrollChecker implements Runnable {
        private final Scroller mScroller;
        private int mLastFlingY;
        private boolean mIsRunning;

        ScrollChecker(Context context) {
            mScroller = new Scroller(context);
        }

        @Override
        public void run() {
            // Whether the scroll has ended is decided before the last step is applied, so the
            // final step still reaches movePos.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            mLastFlingY = curY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            if (finish) {
                reset();
                onScrollFinish();
            } else {
                post(this);
            }
        }

        private void reset() {
            mIsRunning = false;
            mLastFlingY = 0;
            // Drops a post that is still queued, so no frame runs after a reset.
            removeCallbacks(this);
        }

        void destroy() {
            reset();
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
        }

        /**
         * A scroll cut short by a finger does not call onScrollFinish, so the status is left for
         * the touch to decide.
         */
        void abortIfWorking() {
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                reset();
            }
        }

        void tryToScrollTo(int to, int duration) {
            if (mState.isAt(to)) {
                return;
            }
            // Relative to where the header is now: position 200 to 120 gives -80; any running
            // scroll is stopped and the new one starts from 0.
            int distance = to - mState.position;
            removeCallbacks(this);
            mLastFlingY = 0;
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            // A duration of 0 or less moves the header in one step and finishes at once, without
            // any frame callbacks.
            if (duration <= 0) {
                movePos(distance);
                onScrollFinish();
                return;
            }
            mScroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            mIsRunning = true;
        }
    }
}
