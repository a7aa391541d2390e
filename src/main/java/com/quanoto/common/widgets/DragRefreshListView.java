/*
 * Adds pull-up "load more" to a ListView through a footer that stays hidden while its top padding
 * is minus its own height. When the last row is visible, dragging up reveals the footer; releasing
 * with it revealed calls OnRefreshListener.onRefresh. footerActive gates all drag handling:
 * setOnRefreshListener turns it on, and a triggered load turns it off. The caller then re-arms it
 * with setLoadComplete. setLoadComplete(true) shows a permanent "no data" footer and sets
 * noMoreData, which bypasses dragging until showLoading clears it.
 */
package com.quanoto.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;

public class DragRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_DRAGING = 1;
    private static final int TYPE_PULL_UP_LOADING = 2;
    private LinearLayout footerView;
    private ProgressBar progressBar;
    private TextView noDataText;
    /**
     * 是否自带获取更多
     */
    private boolean footerActive;
    /**
     * Becomes true during a move once the finger is more than 10 px above its start point; a
     * release triggers loading only while this holds.
     */
    private boolean canRefresh;
    private boolean noMoreData;
    private int footerState; // 0: default. 1: pull drag footer to load more. 2: loading.
    /**
     * Measured once in initFooter; a top padding of -footerHeight is the hidden position and 0 is
     * fully shown.
     */
    private int footerHeight;

    /**
     * Set by the first DOWN or MOVE, which also records touchStartY; UP and CANCEL clear it so the
     * next gesture records a fresh start point.
     */
    private boolean isTouching;
    private int touchStartY;
    private DragRefreshListView.OnRefreshListener refreshListener;
    private Handler handler = new Handler();

    public DragRefreshListView(Context context) {
        super(context);
        noMoreData = false;
        initFooter(context);
    }

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noMoreData = false;
        initFooter(context);
    }

    @SuppressLint("InflateParams")
    private void initFooter(Context context) {
        // The footer is inflated with no parent, so it has no layout params yet; measureView
        // supplies defaults for that case.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.drag_refresh_listview, null);
        progressBar = (ProgressBar) footerView
                .findViewById(R.id.drag_listview_refresh);
        noDataText = (TextView) footerView
                .findViewById(R.id.drag_listview_no_data);
        // The footer is measured before it is attached so its natural height is known for the
        // hiding padding.
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        footerView.setPadding(0, -1 * footerHeight, 0, 0);
        footerView.invalidate();

        // The footer is added as a non-selectable list item.
        addFooterView(footerView, null, false);

        footerState = TYPE_NORMAL;
        footerActive = false;
        // The list registers itself as its own scroll listener.
        setOnScrollListener(this);
    }

    /**
     * Measures a detached view: the width uses an unspecified parent spec, and the height is exact
     * only for a positive fixed height. Otherwise it is unspecified, so WRAP_CONTENT (-2) yields
     * the view's natural height.
     */
    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight,
                    MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        v.measure(width, height);
    }

    private int getFootViewPadding() {
        return footerView.getPaddingTop();
    }

    /**
     * 设置页脚的padding
     */
    private void setFootViewPadding(int padding) {
        if (getLastVisiblePosition() == getCount() - 1){
            if (padding <= 0) {
                if (padding * 10 < -9 * footerHeight) {
                    footerView.setPadding(0, -1 * footerHeight, 0, 0);
                } else {
                    footerView.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 完成加载
     */
    public void hideFooter(){
        // Only collapses the footer and disarms dragging; footerState and noMoreData are left as
        // they are.
        footerView.setPadding(0, -1 * footerHeight, 0, 0);
        footerActive = false;
    }

    /**
     * 加载完毕
     */
    public void setLoadComplete(boolean loadComplete) {
        // Resets the state machine and re-arms dragging after a load. true pins the footer open
        // with the no-data text and blocks further pulls; false collapses it for the next pull.
        footerState = TYPE_NORMAL;
        footerActive = true;
        if(loadComplete){
            footerView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noMoreData = true;
        }else{
            footerView.setPadding(0, -1 * footerHeight, 0, 0);
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Re-enables pulling after a "no data" state and puts the footer back into its collapsed,
        // spinner-showing form.
        noMoreData =  false;
        footerView.setPadding(0, -1 * footerHeight, 0, 0);
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && getFootViewPadding() == 0) {
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no more data, touches go straight to the ListView and the footer never moves.
        if(noMoreData) return super.onTouchEvent(ev);
        if (footerActive) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int nowY = (int) ev.getY();
                    int deltaY;
                    // If no DOWN was recorded for this gesture, the first MOVE becomes the start
                    // point.
                    if (!isTouching) {
                        isTouching = true;
                        touchStartY = nowY;
                    }
                    // deltaY is positive when the finger has moved up from the start point.
                    deltaY = touchStartY - nowY;
                    if (footerState == TYPE_NORMAL) {
                        // 向上拉动
                        footerState = TYPE_DRAGING;
                        // The first MOVE enters the dragging state. Padding moves one px per 10 px
                        // of drag, so with footerHeight 100 a 100 px pull gives -90, which snaps
                        // to shown.
                        setFootViewPadding(-footerHeight + deltaY / 10);
                        canRefresh = deltaY > 10;
                    } else if (footerState == TYPE_DRAGING) {
                        // 向上拉动
                        if (deltaY > 0) {
                            // The current padding is already snapped to 0 or -footerHeight. From 0
                            // the sum is positive and ignored, so a shown footer stays shown.
                            setFootViewPadding(getFootViewPadding()
                                    + (deltaY) / 10);
                            canRefresh = deltaY > 10;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (footerState == TYPE_DRAGING) {
                        // Loading needs a listener, a pull past 10 px, and a padding above minus
                        // half the height; after snapping that means the footer is shown.
                        if (refreshListener != null && canRefresh && getFootViewPadding() * 2 > -footerHeight) {
                            footerState = TYPE_PULL_UP_LOADING;
                            setFootViewPadding(0);
                            refreshListener.onRefresh();
                            // Dragging is disarmed until setLoadComplete is called, so one pull
                            // produces one onRefresh.
                            footerActive = false;
                        } else {
                            footerState = TYPE_NORMAL;
                            // A release short of the threshold hides the footer again and returns
                            // to the normal state.
                            setFootViewPadding(-footerHeight);
                        }
                    }
                    isTouching = false;
                    canRefresh = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (footerState == TYPE_DRAGING) {
                        footerState = TYPE_NORMAL;
                        setFootViewPadding(-footerHeight);
                    }
                    isTouching = false;
                    canRefresh = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (!isTouching) {
                        isTouching = true;
                        touchStartY = (int) ev.getY();
                        // A new gesture in the normal state starts with the footer collapsed.
                        if (footerState == TYPE_NORMAL) {
                            // 缩回页脚
                            setFootViewPadding(-footerHeight);
                        }
                    }
                    canRefresh = false;
                    break;
                default:
                    break;
            }
        }

        // Every event still reaches the ListView, so normal scrolling continues while the footer
        // is dragged.
        return super.onTouchEvent(ev);
    }

    /**
     * Registering a listener also arms footer dragging.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        footerActive = true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
