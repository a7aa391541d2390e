/*
 * ListView with a footer that appears when the user drags up at the end of the list, and that asks
 * a listener to load more. The footer is hidden by a negative top padding equal to its measured
 * height. dispatchTouchEvent switches it between hidden and shown while it tracks the drag in
 * refreshState, touching, downY and canRefresh. Pull handling runs only while refreshing is true
 * and noMore is false. setOnRefreshListener and finishLoad turn it on, and a triggered load or
 * finishRefresh turns it off.
 */
package com.quanoto.framework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;

public class DragRefreshListView extends ListView {

    /**
     * refreshState values: NORMAL while idle, PULL while dragging, and RELEASE after a load fires,
     * until finishLoad sets the state back to 0.
     */
    private final static int NORMAL = 0;
    private final static int PULL = 1;
    private final static int RELEASE = 2;

    private LinearLayout footView;
    private ProgressBar loadingBar;
    private TextView noDataView;

    private int footHeight;

    private boolean noMore = false;
    private boolean canRefresh;
    private boolean touching;

    private int refreshState;
    private boolean refreshing;
    private int downY;
    private boolean canScroll = true;
    private OnRefreshListener refreshListener;
    private OnActionUpListener actionUpListener;
    private int lastY;

    public DragRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        footView = (LinearLayout) LayoutInflater.from(context).
            inflate(R.layout.drag_refresh_listview, null);

        loadingBar = (ProgressBar) footView.findViewById(R.id.drag_listview_refresh);
        noDataView = (TextView) footView.findViewById(R.id.drag_listview_no_data);

        // 测量footView，得到其高度
        ViewGroup.LayoutParams layoutParams = footView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measured with unconstrained height, since the default params are WRAP_CONTENT, so
        // footHeight is the footer's natural height before it is attached.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        footView.measure(widthSpec,
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        footHeight = footView.getMeasuredHeight();
        // A top padding of minus its own height pushes the footer's content out of view.
        footView.setPadding(0, -1 * footHeight, 0, 0);
        footView.invalidate();
        addFooterView(footView, null, false);
        refreshState = 0;
        refreshing = false;
    }

    private int getFootViewPadding() {
        return footView.getPaddingTop();
    }

    public final void finishRefresh() {
        footView.setPadding(0, 0 - footHeight, 0, 0);
        refreshing = false;
    }

    /**
     * Re-arms pull handling and returns refreshState to NORMAL. With hasNoMore the footer stays
     * fully shown with the no-data text, and noMore sends later touches past the pull code.
     */
    public final void finishLoad(boolean hasNoMore) {
        refreshState = 0;
        refreshing = true;
        if (hasNoMore) {
            footView.setPadding(0, 0, 0, 0);
            loadingBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noMore = true;
        } else {
            footView.setPadding(0, 0 - footHeight, 0, 0);
        }
    }

    public final void hideNoData() {
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Clears noMore, hides the footer and restores the loading bar; refreshing and refreshState
     * are left as they are.
     */
    public final void reset() {
        noMore = false;
        footView.setPadding(0, 0 - footHeight, 0, 0);
        loadingBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        canRefresh = false;
        touching = false;
        downY = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, move events are consumed here and never reach the list.
        if (canScroll == false && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Prevent it to scroll
            return true;
        }
        // This branch only tracks the touch and reports it to actionUpListener. onScroll receives
        // moveY minus lastY, and lastY is set only on down, so dy is the total distance since the
        // press rather than the step since the last move.
        if (noMore || refreshing == false) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = Math.round(ev.getY());
                if (touching == false) {
                    touching = true;
                    downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                if (touching == false) {
                    touching = true;
                    downY = moveY;
                }
                if (actionUpListener != null) {
                    actionUpListener.onScroll(moveY - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                touching = false;
                break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = Math.round(ev.getY());
                if (touching == false) {
                    touching = true;
                    downY = (int) ev.getY();
                    if (refreshState == NORMAL) {
                        setFootViewPadding(-1 * footHeight);
                    }
                }
                canRefresh = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                if (touching == false) {
                    touching = true;
                    downY = moveY;
                }
                // offset is positive when the finger moves up. With footHeight 100, an upward drag
                // of 150 px gives padding -100 + 15 = -85, which setFootViewPadding snaps to fully
                // shown; canRefresh is true because 150 > 10.
                int offset = downY - moveY;
                if (refreshState == NORMAL) {
                    refreshState = PULL;
                    setFootViewPadding(-1 * footHeight + offset / 10);
                    canRefresh = (offset > 10);
                } else if (refreshState == PULL) {
                    if (offset > 0) {
                        setFootViewPadding(getFootViewPadding() + offset / 10);
                        canRefresh = (offset > 10);
                    }
                }

                if (actionUpListener != null) {
                    actionUpListener.onScroll(moveY - lastY);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                // A load fires only when the footer padding is above -footHeight/2, which after
                // snapping means fully shown. refreshing is then cleared, so later drags skip the
                // pull code until finishLoad.
                if (refreshState == PULL) {
                    if (refreshListener != null && canRefresh
                            && 2 * getFootViewPadding() > (-1 * footHeight)) {
                        refreshState = RELEASE;
                        setFootViewPadding(0);
                        refreshListener.onRefresh();
                        refreshing = false;
                    } else {
                        refreshState = NORMAL;
                        setFootViewPadding(-1 * footHeight);
                    }
                }
                touching = false;
                canRefresh = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                if (refreshState == PULL) {
                    refreshState = NORMAL;
                    setFootViewPadding(-1 * footHeight);
                }
                touching = false;
                canRefresh = false;
                break;
            }
            return super.dispatchTouchEvent(ev);
        }

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Acts only when the last list position is visible and padding is not positive; otherwise the
     * footer is left unchanged. The footer snaps: padding below -0.9 times footHeight hides it,
     * and anything else shows it fully. With footHeight 100, -95 hides it and -80 shows it.
     */
    public void setFootViewPadding(int padding) {
        // 如果最后一个节点离加载footView还很远不显示footView，影响滑动的幅度
        if (getLastVisiblePosition() == (getCount() - 1) && padding <= 0) {
            if (padding * 10 < (-9) * footHeight) {
                footView.setPadding(0, -1 * footHeight, 0, 0);
            } else {
                footView.setPadding(0, 0, 0, 0);
            }
        }
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnActionUpListener {
        public void onActionUp();

        public void onScroll(int dy);
    }

    public void setOnActionUpListener(OnActionUpListener listener) {
        actionUpListener = listener;
    }

    /**
     * A non-null listener turns pull handling on at once; null turns it off.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (listener != null) {
            refreshing = true;
        } else {
            refreshing = false;
        }
    }

}
