// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the content is shown, header and footer stay hidden, and refresh / load-more
// happen only when the code asks for them (autoRefresh, autoLoadMore); there is no drag gesture.
package com.bradelor.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradelor.refresh.api.RefreshComponent;
import com.bradelor.refresh.api.RefreshFooter;
import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;
import com.bradelor.refresh.listener.RefreshStateListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshStateListener stateListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private float dragRate = 0.5f;
    private float footerMaxDragRate = 2.0f;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
                child.setVisibility(GONE);
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void moveTo(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, old, newState);
        }
        if (stateListener != null && newState == RefreshState.None && old != RefreshState.None) {
            // Back at rest: the header sits at offset 0 and is not dragged.
            stateListener.onHeaderMoving(this, false, 0f, 0, 0, 0);
        }
    }

    public RefreshLayout setOnMultiPurposeListener(RefreshStateListener listener) {
        stateListener = listener;
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        replace(refreshHeader, header);
        refreshHeader = header;
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        return setRefreshHeader(header);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        replace(refreshFooter, footer);
        refreshFooter = footer;
        return this;
    }

    private void replace(RefreshComponent old, RefreshComponent now) {
        if (old != null && old.getView() != null && old.getView().getParent() == this) {
            removeView(old.getView());
        }
        if (now != null && now.getView() != null && now.getView().getParent() == null) {
            View v = now.getView();
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    /**
     * How far the content moves per pixel dragged; kept, as there is no drag gesture here.
     */
    public RefreshLayout setDragRate(float rate) {
        this.dragRate = rate;
        return this;
    }

    /**
     * The footer's maximum drag height as a multiple of its height; kept, as there is no drag
     * gesture here.
     */
    public RefreshLayout setFooterMaxDragRate(float rate) {
        this.footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state.isHeader) {
            if (refreshHeader != null) {
                refreshHeader.onFinish(this, success);
            }
            moveTo(RefreshState.RefreshFinish);
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state.isFooter) {
            if (refreshFooter != null) {
                refreshFooter.onFinish(this, success);
            }
            moveTo(RefreshState.LoadFinish);
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        moveTo(RefreshState.None);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Refreshes after delayed ms; duration (of the header's animation) and dragRate (how far the
     * header is pulled) have no effect in the stand-in, which has no drag.
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate) {
        return autoRefresh(delayed);
    }

    public boolean autoRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isEnableAutoLoadMore() {
        return enableAutoLoadMore;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    // ---- the pieces subclasses drive (obfuscated names as the subclasses call them) ----

    /** Told each offset of an automatic header move. */
    public interface n_2 {
        void a(int spinner);
    }

    /** The header's height and the share of it that triggers a refresh. */
    protected int mHeaderHeight;
    protected float mHeaderTriggerRate = 1f;
    /** The content's current offset (the header's visible height). */
    protected int mSpinner;
    protected float mLastTouchX;
    /** The running automatic move, if any. */
    protected ValueAnimator reboundAnimator;
    /** The layout's kernel: sets its state (h) and moves its content (g). */
    protected final Kernel mKernel = new Kernel();

    public class Kernel {
        public void h(RefreshState newState) {
            moveTo(newState);
        }

        public void g(int spinner, boolean animationOnly) {
            mSpinner = spinner;
            if (stateListener != null) {
                stateListener.onHeaderMoving(SmartRefreshLayout.this, !animationOnly,
                        mHeaderHeight > 0 ? spinner / (float) mHeaderHeight : 0f, spinner, mHeaderHeight, mHeaderHeight);
            }
        }
    }

    /** Moves the content to offset y over tests ms, telling listener each step. */
    public void autoScrollTo(long tests, int y, final n_2 listener) {
        reboundAnimator = ValueAnimator.ofInt(mSpinner, y);
        reboundAnimator.setDuration(tests);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (listener != null) {
                    listener.a(value);
                }
                mKernel.g(value, true);
            }
        });
        reboundAnimator.start();
    }

    /** The content settles back at rest. */
    protected void overSpinner() {
        mKernel.g(0, true);
        moveTo(RefreshState.None);
    }

    /** Stops an automatic move and settles. */
    public void reset() {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        overSpinner();
    }
}
