/*
 * Extends a list with a footer that the user pulls up at the end of the list to ask for more
 * items. Touch events pass through dispatchTouchEvent, which tracks the gesture and moves the
 * footer between hidden and shown by changing its top padding. On release it may call the refresh
 * listener. The caller must then call onRefreshComplete, which either hides the footer again or
 * leaves it showing an end-of-list hint. Moves inside a scrolling nested horizontal RecyclerView
 * skip the footer logic, and an optional listener is told of release and vertical movement.
 */
package com.quanoto.base.ui.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import app.util.DensityUtils;

@Deprecated
public class DragRefreshListView extends ListView {
    private ActionUpListener mActionUpListener;
    private int mDownY;
    private LinearLayout mFooterView;
    private int mFootContentHeight;
    private boolean mHasShowAll;
    // 0: not checked yet, 1: checked with no nested list scrolling, 2: a nested horizontal list is scrolling
    private float mHorRvScrollFlag;
    private boolean mIsMove;
    private boolean mIsRecored;
    private boolean mIsRefreshable;
    private ProgressBar mProgressBar;
    private RefreshListener mRefreshListener;
    private int mStartX;
    private int mStartY;
    // 0: idle, 1: pulling the footer, 2: refreshing
    private int mState;
    private TextView mTextView;
    private boolean mCanScroll;

    static {
        ReportUtil.addClassCallTime(177695914);
    }

    public interface ActionUpListener {
        void onActionUp();

        void onMove(int i);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mFootContentHeight = DensityUtils.dpToPx(50);
        this.mHasShowAll = false;
        this.mCanScroll = true;
        init(context);
    }

    public DragRefreshListView(Context context) {
        super(context);
        this.mFootContentHeight = DensityUtils.dpToPx(50);
        this.mHasShowAll = false;
        this.mCanScroll = true;
        init(context);
    }

    private int getFootViewPadding() {
        return this.mFooterView.getPaddingTop();
    }

    private void init(Context context) {
        this.mState = 0;
        this.mIsRefreshable = false;
        // The footer starts visible. It is only hidden on the first touch, by the padding snap, or
        // by clearRefreshListener, onRefreshComplete or resetHasShowAll.
        this.mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_loadmore_footer, (ViewGroup) null);
        this.mProgressBar = (ProgressBar) this.mFooterView.findViewById(R.id.pb_loading);
        this.mTextView = (TextView) this.mFooterView.findViewById(R.id.hint_text);
        // Passing false makes the footer row unselectable, so it cannot be clicked like a data
        // row.
        addFooterView(this.mFooterView, null, false);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(-1, -2);
        }
        // The width spec comes from a parent spec of size 0 in unspecified mode. A positive layout
        // height becomes an exact height spec (1073741824 is MeasureSpec.EXACTLY); any other
        // height is measured unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec = lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, 1073741824) : View.MeasureSpec.makeMeasureSpec(0, 0);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Snaps the footer to one of two positions instead of following the finger: fully hidden (top
     * padding of minus the content height) or fully shown (padding 0).
     */
    private void setFootViewPadding(int padding) {
        // getCount includes the footer, so this only acts while the last row, normally the footer,
        // is on screen; otherwise the call does nothing.
        if (getLastVisiblePosition() != getCount() - 1) {
            return;
        }
        if (padding > 0) {
            return;
        }
        // Hides only when the request is more than 90% of the height below zero. With a height of
        // 150 px, padding -140 gives -1400 < -1350 and hides; padding -130 gives -1300 and shows.
        if (padding * 10 < this.mFootContentHeight * (-9)) {
            this.mFooterView.setPadding(0, -this.mFootContentHeight, 0, 0);
        } else {
            this.mFooterView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Keeps the listener object. onRefreshComplete or setOnRefreshListener turns refreshing back
     * on.
     */
    public void clearRefreshListener() {
        this.mFooterView.setPadding(0, -this.mFootContentHeight, 0, 0);
        this.mIsRefreshable = false;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception in the handling is reported and the event counts as unhandled (false).
        try {
            // Action 2 is ACTION_MOVE. Returning true without calling super swallows the move, so
            // the list cannot scroll.
            if (!this.mCanScroll && ev.getAction() == 2) {
                return true;
            }
            if (findViewById(R.id.rv_promotion) instanceof RecyclerView) {
                if (ev.getAction() == 2) {
                    // Children are scanned only when the flag is 0. The flag goes 0 to 1 on one
                    // move and back to 0 on the next, so the scan runs on every other move.
                    if (this.mHorRvScrollFlag == 0.0f) {
                        this.mHorRvScrollFlag = 1.0f;
                        for (int i = 0; i < getChildCount(); i++) {
                            RecyclerView horRecyclerView = (RecyclerView) getChildAt(i).findViewById(R.id.rv_promotion);
                            if (horRecyclerView != null && horRecyclerView.getScrollState() != 0) {
                                this.mHorRvScrollFlag = 2.0f;
                                break;
                            }
                        }
                    } else if (this.mHorRvScrollFlag == 2.0f) {
                        // While a nested horizontal list is scrolling, each move skips the footer
                        // logic and listener calls until a non-move event resets the flag.
                        return super.dispatchTouchEvent(ev);
                    } else {
                        this.mHorRvScrollFlag = 0.0f;
                    }
                } else {
                    this.mHorRvScrollFlag = 0.0f;
                }
            }
            // Once the end hint is shown, or refreshing is off, the footer is left alone and only
            // the listener is told about the gesture.
            if (this.mHasShowAll || !this.mIsRefreshable) {
                switch (ev.getAction()) {
                    case 0:
                        this.mDownY = Math.round(ev.getY());
                        if (!this.mIsRecored) {
                            this.mIsRecored = true;
                            this.mStartY = (int) ev.getY();
                            this.mStartX = (int) ev.getX();
                            break;
                        }
                        break;
                    case 1:
                    case 3:
                        if (this.mActionUpListener != null) {
                            this.mActionUpListener.onActionUp();
                        }
                        this.mIsRecored = false;
                        break;
                    case 2:
                        int nowY = (int) ev.getY();
                        if (!this.mIsRecored) {
                            this.mIsRecored = true;
                            this.mStartY = nowY;
                            this.mStartX = (int) ev.getX();
                        }
                        int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        // onMove fires only when the vertical distance from the start point is
                        // larger than the horizontal one and also larger than the system touch
                        // slop.
                        if (this.mActionUpListener != null && Math.abs(nowY - this.mStartY) > Math.abs(ev.getX() - this.mStartX) && Math.abs(nowY - this.mStartY) > scaledTouchSlop) {
                            this.mActionUpListener.onMove(nowY - this.mStartY);
                            break;
                        }
                        break;
                }
            } else {
                switch (ev.getAction()) {
                    case 0:
                        this.mDownY = Math.round(ev.getY());
                        if (!this.mIsRecored) {
                            this.mIsRecored = true;
                            this.mStartY = (int) ev.getY();
                            if (this.mState == 0) {
                                // The first touch of a gesture in the idle state hides the footer,
                                // but only if it is on screen (see setFootViewPadding).
                                setFootViewPadding(-this.mFootContentHeight);
                            }
                        }
                        this.mIsMove = false;
                        break;
                    case 1:
                        if (this.mActionUpListener != null) {
                            this.mActionUpListener.onActionUp();
                        }
                        if (this.mState == 1) {
                            // A release counts as a request only if a listener exists, the last
                            // move went more than 10 px up, and padding * 2 > -height. After
                            // snapping, the last test only holds when the footer is fully shown
                            // (padding 0).
                            if (this.mRefreshListener == null || !this.mIsMove || getFootViewPadding() * 2 <= (-this.mFootContentHeight)) {
                                this.mState = 0;
                                setFootViewPadding(-this.mFootContentHeight);
                            } else {
                                this.mState = 2;
                                setFootViewPadding(0);
                                this.mRefreshListener.onRefresh();
                                // Blocks further pulls until the caller reports completion through
                                // onRefreshComplete.
                                this.mIsRefreshable = false;
                            }
                        }
                        this.mIsRecored = false;
                        this.mIsMove = false;
                        break;
                    // Action 3 is ACTION_CANCEL: a pull in progress is dropped without calling the
                    // refresh listener.
                    case 3:
                        if (this.mActionUpListener != null) {
                            this.mActionUpListener.onActionUp();
                        }
                        if (this.mState == 1) {
                            this.mState = 0;
                            setFootViewPadding(-this.mFootContentHeight);
                        }
                        this.mIsRecored = false;
                        this.mIsMove = false;
                        break;
                    case 2:
                        int nowY2 = (int) ev.getY();
                        if (!this.mIsRecored) {
                            this.mIsRecored = true;
                            this.mStartY = nowY2;
                        }
                        // Positive when the finger has moved up since the gesture started.
                        int dif = this.mStartY - nowY2;
                        if (this.mState == 0) {
                            this.mState = 1;
                            // The first move leaves idle. With a height of 150 and dif 200, the
                            // request is -150 + 20 = -130, which snaps to fully shown, and dif >
                            // 10 marks a real move.
                            setFootViewPadding((-this.mFootContentHeight) + (dif / 10));
                            this.mIsMove = dif > 10;
                        } else if (this.mState == 1 && dif > 0) {
                            setFootViewPadding(getFootViewPadding() + (dif / 10));
                            this.mIsMove = dif > 10;
                        }
                        if (this.mActionUpListener != null) {
                            // Unlike the other branch, the offset here is measured from the last
                            // down point and sent on every move, with no slop or direction check.
                            this.mActionUpListener.onMove(nowY2 - this.mDownY);
                            break;
                        }
                        break;
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    public int getFootContentHeight() {
        return this.mFootContentHeight;
    }

    public View getFooterView() {
        return this.mFooterView;
    }

    public ProgressBar getProgressBar() {
        return this.mProgressBar;
    }

    public void hideShowAll() {
        this.mTextView.setVisibility(View.GONE);
    }

    /**
     * Called after a refresh finishes. With noMoreData, the footer stays shown with the hint text
     * instead of the spinner, and mHasShowAll stops further pull-to-load until resetHasShowAll.
     */
    public void onRefreshComplete(boolean noMoreData) {
        this.mState = 0;
        this.mIsRefreshable = true;
        if (noMoreData) {
            this.mFooterView.setPadding(0, 0, 0, 0);
            this.mProgressBar.setVisibility(View.GONE);
            this.mTextView.setVisibility(View.VISIBLE);
            this.mHasShowAll = true;
            return;
        }
        this.mFooterView.setPadding(0, -this.mFootContentHeight, 0, 0);
    }

    /**
     * Undoes the end-of-list state: hides the footer, shows the spinner again and clears the
     * gesture tracking, so the next touch starts fresh.
     */
    public void resetHasShowAll() {
        this.mHasShowAll = false;
        this.mFooterView.setPadding(0, -this.mFootContentHeight, 0, 0);
        this.mProgressBar.setVisibility(View.VISIBLE);
        this.mTextView.setVisibility(View.GONE);
        this.mIsMove = false;
        this.mIsRecored = false;
        this.mStartY = 0;
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    public void setOnActionUpListener(ActionUpListener actionUpListener) {
        this.mActionUpListener = actionUpListener;
    }

    /**
     * A null listener turns pull-to-load off; any other value turns it on, even in the middle of a
     * refresh.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
        if (this.mRefreshListener != null) {
            this.mIsRefreshable = true;
        } else {
            this.mIsRefreshable = false;
        }
    }

    /**
     * Goes through setFootViewPadding, so it only shows the footer when the last row is visible.
     */
    public void showLoading() {
        setFootViewPadding(0);
    }
}
