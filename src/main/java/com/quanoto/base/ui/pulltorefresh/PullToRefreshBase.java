/*
 * Wraps one scrolling view under a header row made of a spinner and a status text, and turns a
 * downward drag from the view's start into a refresh. The header is hidden above the top edge by a
 * negative top padding set in onMeasure, and the pull scrolls the whole container to negative Y
 * values to reveal it. onInterceptTouchEvent decides when to take the gesture from the child view,
 * and onTouchEvent feeds the moves to pullEvent, which moves through the State values. On release,
 * onTouchEvent either settles on the header and calls the listener, or scrolls back. Subclasses
 * supply the view and the isReadyForPull checks, and the constructor calls both of these.
 */
package com.quanoto.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Container that holds one scrolling view (list, recycler, web view) and lets the user pull it
 * down from its start to refresh. The header sits above the view, hidden by a negative top
 * padding; a pull scrolls this container so that the header comes into sight. Released past the
 * header's height, the container stays on the header, goes to REFRESHING and calls the
 * OnRefreshListener; onRefreshComplete scrolls it back.
 * <p>
 * Subclasses create the scrolling view and say when a pull may start.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pull and no refreshing. */
        DISABLED,
        /** Pull down from the start of the view. */
        PULL_FROM_START,
        /** Pull up from the end of the view. */
        PULL_FROM_END,
        BOTH,
        /** No pull gesture; only setRefreshing shows the header. */
        MANUAL_REFRESH_ONLY;

        /**
         * True for the three pull modes; DISABLED and MANUAL_REFRESH_ONLY make both touch handlers
         * return false at once.
         */
        public boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE,
        FLIP
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING
    }

    /**
     * Told when a refresh starts. Implement one of the three methods: the container calls
     * onRefresh(view), which passes on to onPullDownToRefresh(view) and then to onRefresh().
     */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
            onPullDownToRefresh(refreshView);
        }

        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh();
        }

        default void onRefresh() {
        }
    }

    /** Told when the view has been scrolled to its last item. */
    public interface OnEndOfListListener {
        void onEnd();
    }

    /**
     * A pull moves the content by the finger distance divided by this, so a 200 px drag shows 100
     * px of header.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of each smoothScrollTo animation.
     */
    private static final int SCROLL_DURATION = 200;

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LinearLayout mHeaderLayout;
    private TextView mHeaderText;
    /**
     * PULL_FROM_START unless a constructor or setMode sets another mode.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
    private State mState = State.RESET;
    /**
     * False by default, which means touches are swallowed while refreshing so the list cannot
     * scroll under the header.
     */
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * A move must exceed this many pixels downward before it counts as a pull, so small taps and
     * jitters still reach the list.
     */
    private int mTouchSlop;
    private float mInitialX;
    private float mInitialY;
    private float mLastY;
    /**
     * Set once a pull is recognised in onInterceptTouchEvent and cleared on up or cancel;
     * onTouchEvent only moves the header while it is set.
     */
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs inside the super constructor chain, so subclass implementations of this method and
        // of createRefreshableView must not rely on their own instance fields.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(HORIZONTAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, e.g. 32 px at density 2; the same value, halved, spaces the
        // text from the spinner.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout.setPadding(0, pad, 0, pad);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout.addView(progressBar, new LayoutParams(size, size));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(pad / 2, 0, 0, 0);
        mHeaderLayout.addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // super.addView is needed because the overridden addView sends children into the
        // refreshable view instead.
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero height with weight 1 makes the wrapper take all the height left after the header.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        super.addView(mRefreshableViewWrapper, -1, lp);
        updateHeaderText();
    }

    /** Creates the scrolling view held by this container. */
    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view is at its start, so that a pull from the start may begin. */
    public abstract boolean isReadyForPullStart();

    /** True when the view is at its end, so that a pull from the end may begin. */
    public abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * Because of this override, children declared in XML under this container become children of
     * the list or other ViewGroup, not siblings of the header.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views added from a layout file go into the refreshable view when it is a ViewGroup.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            // Sets the top padding again so that the header stays hidden after the mode changes.
            updateHeaderPadding();
        }
    }

    public final AnimationStyle getAnimationStyle() {
        return mAnimationStyle;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        // Enabling always picks PULL_FROM_START, whatever mode was set before.
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * A refresh counts whether it came from a pull (REFRESHING) or from setRefreshing
     * (MANUAL_REFRESHING).
     */
    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    /** Shows the header as refreshing and tells the listener, as if the user had pulled. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // Does nothing while a refresh is already running or in DISABLED mode; MANUAL_REFRESH_ONLY
        // is accepted.
        if (!isRefreshing() && mMode != Mode.DISABLED) {
            setState(State.MANUAL_REFRESHING);
            if (doScroll) {
                // Scrolling to minus the header height brings the whole header into sight; before
                // the first layout the height is 0, so nothing moves.
                smoothScrollTo(-getHeaderSize());
            } else {
                scrollTo(0, -getHeaderSize());
            }
            // The listener is called at once, before the scroll animation ends.
            callRefreshListener();
        }
    }

    /** Ends a refresh: the header scrolls out of sight. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
        // Scrolls back even when no refresh was running, which also hides a header left partly
        // pulled.
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            // Enters the default chain of OnRefreshListener, so whichever of its three methods the
            // listener overrides is reached.
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setState(State state) {
        mState = state;
        updateHeaderText();
    }

    private void updateHeaderText() {
        // Null only during init, where updateHeaderText may run before the text view exists.
        if (mHeaderText == null) {
            return;
        }
        switch (mState) {
            case RELEASE_TO_REFRESH:
                mHeaderText.setText("松开刷新");
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                mHeaderText.setText("正在刷新...");
                break;
            default:
                mHeaderText.setText("下拉刷新");
                break;
        }
    }

    private int getHeaderSize() {
        // The laid-out height, which includes the 16 dp padding above and below; this is the
        // distance a pull must pass to reach RELEASE_TO_REFRESH.
        return mHeaderLayout.getHeight();
    }

    private void updateHeaderPadding() {
        // Uses the measured height, so this only has an effect once the header has been measured.
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        int top = -headerHeight;
        if (getPaddingTop() != top) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header has to be measured first, because its height sets the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int before = getPaddingTop();
        updateHeaderPadding();
        // Measures a second time only when the padding changed, e.g. the first pass turns a top
        // padding of 0 into -64 for a 64 px header; then the wrapper's weighted height is worked
        // out with the header off screen.
        if (before != getPaddingTop()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private boolean isReadyForPull() {
        // Pulls only come from the start, so PULL_FROM_END alone never starts one, and BOTH
        // behaves like PULL_FROM_START.
        return mMode.permitsPullToRefresh() && mMode != Mode.PULL_FROM_END && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // The gesture ends here, so the drag flag is cleared and the child keeps the up or cancel
        // event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull is recognised, every later event is taken from the child until the gesture
        // ends.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialX = event.getX();
                    // mLastY starts at the down point so that a pull begins from zero offset.
                    mInitialY = mLastY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are taken from the child so the list does not scroll
                // under the header.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float dy = event.getY() - mInitialY;
                    float dx = event.getX() - mInitialX;
                    // Needs a downward move past the touch slop that is more vertical than
                    // horizontal, e.g. dy 20 and dx 5 with a slop of 16 starts a pull, but dy 20
                    // and dx 30 does not.
                    if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        mLastY = event.getY();
                        mIsBeingDragged = true;
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            // While refreshing, every touch is consumed so the child view gets nothing.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialX = event.getX();
                    mInitialY = mLastY = event.getY();
                    // Returning true keeps later events coming here when no child took the down
                    // event, e.g. for an empty list.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The listener is called only from RELEASE_TO_REFRESH with a listener set;
                    // without a listener the header scrolls back.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                        smoothScrollTo(-getHeaderSize());
                        callRefreshListener();
                        return true;
                    }
                    if (isRefreshing()) {
                        // If a refresh was already running, the view goes back to showing the full
                        // header instead of closing it.
                        smoothScrollTo(-getHeaderSize());
                        return true;
                    }
                    setState(State.RESET);
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        // min with 0 ignores upward moves; e.g. start y 100 and current y 300 give (100-300)/2 =
        // -100, so the content shifts down by 100 px.
        int newScroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        scrollTo(0, newScroll);
        if (newScroll != 0 && !isRefreshing()) {
            int headerSize = getHeaderSize();
            // With a 80 px header, a scroll of -60 moves to PULL_TO_REFRESH, and a later -100
            // moves it on to RELEASE_TO_REFRESH; RELEASE_TO_REFRESH is only reached from
            // PULL_TO_REFRESH, and going back under the header height returns to PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && headerSize >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && headerSize < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void smoothScrollTo(final int y) {
        final int from = getScrollY();
        // No scroll is needed when the view is already at the target, e.g. onRefreshComplete when
        // nothing was pulled.
        if (from == y) {
            return;
        }
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // t runs linearly from 0 to 1 over SCROLL_DURATION, e.g. from -120 to 0, 100 ms in
                // gives t 0.5 and a scroll of -60.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) SCROLL_DURATION);
                scrollTo(0, Math.round(from + (y - from) * t));
                if (t < 1f) {
                    // Posts the next step for the next animation frame until t reaches 1, where
                    // the last step lands exactly on y.
                    postOnAnimation(this);
                }
            }
        });
    }
}
