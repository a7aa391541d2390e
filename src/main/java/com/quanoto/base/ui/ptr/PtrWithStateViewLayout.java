/*
 * Extends the pull-to-refresh frame with swappable content, empty, error, loading and no-network
 * views, each inflated from a layout id the first time it is shown and then placed through
 * setContainerView. Four styled attributes supply the ids, with fallback layouts, and they are
 * read in the constructor before initView installs the refresh header and shows the loading view.
 * The header is a RefreshView that is registered both as the header view and as a PtrUIHandler.
 * Error and no-network views built from default_mistake have their refresh button wired to the
 * OnNetWrongRefreshListener, which is looked up at click time.
 */
package com.quanoto.base.ui.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.widget.RefreshLoadingLayout;
import com.quanoto.base.ui.recyclerview.widget.RefreshView;

public class PtrWithStateViewLayout extends PtrFrameLayout {
    //item的id
    private int mEmptyId;
    private int mErrorId;
    private int mLoadingId;
    private int mNoNetworkId;
    //各状态视图
    protected View mContentView;
    protected View mEmptyView;
    protected View mErrorView;
    protected View mLoadingView;
    protected View mNoNetworkView;

    private RefreshView mIRefreshLoadingView;
    private OnNetWrongRefreshListener mOnNetWrongRefreshListener;

    public PtrWithStateViewLayout(Context context) {
        this(context, null);
    }

    public PtrWithStateViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initView, because showLoadingView depends on mLoadingId being
     * set.
     */
    public PtrWithStateViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs) {
        // The index passed to getResourceId is the position in this array, so index 0 is the empty
        // layout and index 3 is the no-network layout.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.ww,
                R.attr.wx,
                R.attr.x9,
                R.attr.xb
        });
        try {
            // A default applies when an attribute is absent; both the error and no-network ids
            // fall back to default_mistake.
            mEmptyId = ta.getResourceId(0,R.layout.ptr_empty_layout);
            mErrorId = ta.getResourceId(1,R.layout.default_mistake);
            mLoadingId = ta.getResourceId(2,R.layout.common_layout_loading);
            mNoNetworkId = ta.getResourceId(3,R.layout.default_mistake);
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            ta.recycle();
        }
    }

    private void initView(Context context) {
        // In the layout editor preview, no header is created and no loading view is inflated.
        if (isInEditMode()) {
            return;
        }
        //设置header
        initRefreshHeaderView(context);
        //默认显示加载中布局
        showLoadingView();
    }

    private void initRefreshHeaderView(Context context) {
        // An existing header is kept, and a RefreshLoadingLayout is created only when none is set.
        RefreshView refreshView = getRefreshView();
        if (refreshView == null) {
            refreshView = new RefreshLoadingLayout(context);
        }
        setRefreshView(refreshView);
    }

    /**
     * One listener serves both views, and it reads mOnNetWrongRefreshListener on each click, so a
     * listener set after inflation still takes effect.
     */
    private void setOnWrongNetworkListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNetWrongRefreshListener != null) {
                    mOnNetWrongRefreshListener.onReloading();
                }
            }
        };
        setOnWrongNetworkListener(mNoNetworkId, mNoNetworkView, listener);
        setOnWrongNetworkListener(mErrorId, mErrorView, listener);
    }

    private void setOnWrongNetworkListener(int id, View view, View.OnClickListener listener) {
        // Only views built from default_mistake, the layout searched for tv_btn_refresh, get
        // wired; a custom id or a view not yet inflated is skipped.
        if (id == R.layout.default_mistake && view != null) {
            view.findViewById(R.id.tv_btn_refresh).setOnClickListener(listener);
        }
    }

    /**
     * Passing null only clears the field and registers nothing.
     */
    public void setRefreshView(RefreshView refreshView) {
        this.mIRefreshLoadingView = refreshView;
        if (mIRefreshLoadingView != null) {
            setHeaderView(mIRefreshLoadingView.getRefreshView());
            addPtrUIHandler(mIRefreshLoadingView);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Setters only store the view, and the next matching show call displays it instead of
     * inflating a new one.
     */
    public void setContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public void setErrorView(View mErrorView) {
        this.mErrorView = mErrorView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public void setLoadingView(View mLoadingView) {
        this.mLoadingView = mLoadingView;
    }

    public View getNoNetworkView() {
        return mNoNetworkView;
    }

    public void setNoNetworkView(View mNoNetworkView) {
        this.mNoNetworkView = mNoNetworkView;
    }

    public RefreshView getRefreshView() {
        return mIRefreshLoadingView;
    }

    public void showContentView() {
        // Content falls back to the mContainerId of the parent; when it is 0, nothing is inflated
        // and the method returns without changing the display.
        if (mContentView == null) {
            if (mContainerId == 0) {
                return;
            }
            mContentView = LayoutInflater.from(getContext()).inflate(mContainerId, null);
        }
        showView(mContentView);
    }

    public void showEmptyView() {
        if (mEmptyView == null) {
            if (mEmptyId == 0) {
                return;
            }
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyId, null);
        }
        showView(mEmptyView);
    }

    public void showErrorView() {
        if (mErrorView == null) {
            if (mErrorId == 0) {
                return;
            }
            mErrorView = LayoutInflater.from(getContext()).inflate(mErrorId, null);
            // Wiring happens only on first inflation, so a view supplied through setErrorView is
            // shown without having its button wired here.
            setOnWrongNetworkListener();
        }
        showView(mErrorView);
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            if (mLoadingId == 0) {
                return;
            }
            mLoadingView = LayoutInflater.from(getContext()).inflate(mLoadingId, null);
        }
        showView(mLoadingView);
    }

    public void showNoNetworkView() {
        if (mNoNetworkView == null) {
            if (mNoNetworkId == 0) {
                return;
            }
            mNoNetworkView = LayoutInflater.from(getContext()).inflate(mNoNetworkId, null);
            setOnWrongNetworkListener();
        }
        showView(mNoNetworkView);
    }

    private void showView(View item) {
        // Every state view, content included, is placed through the setContainerView of the
        // parent.
        setContainerView(item);
    }

    public void loadComplete() {
        // This ends the refresh through refreshComplete and leaves the current state view
        // unchanged.
        refreshComplete();
    }

    public void setOnNetWrongRefreshListener(OnNetWrongRefreshListener onNetWrongRefreshListener) {
        mOnNetWrongRefreshListener = onNetWrongRefreshListener;
    }

    /**
     * Receives clicks on the refresh button of wired error and no-network views.
     */
    public interface OnNetWrongRefreshListener {
        void onReloading();
    }
}
