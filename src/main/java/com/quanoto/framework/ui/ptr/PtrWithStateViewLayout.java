/*
 * Wraps PtrLayout so its single container shows one of five state views: loading, empty, error, no
 * network or content. Each view is inflated from a layout resource on first request and cached in
 * a field. Layout ids come from styled attributes, with built-in layouts as defaults. The
 * constructor installs a refresh header and shows the loading view at once. The no-network and
 * error views get a retry click handler that switches back to loading and calls the registered
 * OnNetWrongRefreshListener. Setting a refresh header also records it in the inherited headerNodes
 * list, unless that header is already there.
 */
package com.quanoto.framework.ui.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.R;
import com.quanoto.Res;
import com.quanoto.framework.ui.recyclerview.refresh.DefaultRefreshHeader;
import com.quanoto.framework.ui.recyclerview.refresh.RefreshHeader;

public class PtrWithStateViewLayout extends PtrLayout {

    /**
     * Cached state views. Each is null until first shown or set, and is reused by every later show
     * call.
     */
    protected View contentView;
    protected View emptyView;
    protected View errorView;
    protected View loadingView;
    protected View noNetworkView;

    /**
     * May stay null, in which case retry clicks do nothing.
     */
    private OnNetWrongRefreshListener onNetWrongRefreshListener;
    private RefreshHeader refreshView;

    /**
     * A value of zero means no layout, so the matching show method logs and returns without
     * changing the container.
     */
    private int emptyLayoutId;
    private int errorLayoutId;
    private int loadingLayoutId;
    private int noNetworkLayoutId;

    public PtrWithStateViewLayout(Context context) {
        this(context, null);
    }

    public PtrWithStateViewLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PtrWithStateViewLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Indexes 0 to 3 below map to empty, no network, error and loading in that order. The
        // recycle in finally runs even if a read throws.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, Res.AttrStyleables.PtrWithStateViewLayout);
        try {
            this.emptyLayoutId = obtainStyledAttributes.getResourceId(0, R.layout.view_empty);
            this.errorLayoutId = obtainStyledAttributes.getResourceId(2, R.layout.no_network_layout);
            this.loadingLayoutId = obtainStyledAttributes.getResourceId(3, R.layout.loading_layout);
            this.noNetworkLayoutId = obtainStyledAttributes.getResourceId(1, R.layout.no_network_layout);
        } finally {
            obtainStyledAttributes.recycle();
        }
        // Skipped in the layout editor, so no header is created and no view is inflated there.
        if (!isInEditMode()) {
            RefreshHeader refreshView = getRefreshView();
            if (refreshView == null) {
                // Falls back to the default header only when no header is already held.
                refreshView = new DefaultRefreshHeader(context);
            }
            setRefreshView(refreshView);
            // Loading is the initial state until a caller picks another.
            showLoadingView();
        }
    }

    /**
     * Attaches the listener only when the layout id is the no-network layout and the view exists.
     * For any other layout id the view is left without a retry handler.
     */
    private static void setRetryListener(int layoutId, View view, OnClickListener onClickListener) {
        switch (layoutId) {
            case R.layout.no_network_layout:
                if (view != null) {
                    view.findViewById(R.id.loading_load_refresh).setOnClickListener(onClickListener);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Called after inflating either the no-network or the error view, so it re-applies one new
     * listener to both. A view not yet inflated is null and is skipped.
     */
    private void attachRetryListeners() {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without a listener the click does nothing, not even the switch to loading. With
                // one, loading is shown before onRetry, so the retry starts from the loading
                // state.
                if (PtrWithStateViewLayout.this.onNetWrongRefreshListener != null) {
                    PtrWithStateViewLayout.this.showLoadingView();
                    PtrWithStateViewLayout.this.onNetWrongRefreshListener.onRetry();
                }
            }
        };
        setRetryListener(noNetworkLayoutId, noNetworkView, clickListener);
        setRetryListener(errorLayoutId, errorView, clickListener);
    }

    public final void showEmptyView() {
        if (emptyView == null) {
            if (emptyLayoutId == 0) {
                Log.e("DebugLog", "EmptyView = null, resId = 0?");
                return;
            }
            // Inflated with no parent, so the layout's root params are not applied here;
            // setContainerView decides placement.
            emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, null);
        }
        setContainerView(emptyView);
    }

    public final void showNoNetworkView() {
        if (noNetworkView == null) {
            if (noNetworkLayoutId == 0) {
                Log.e("DebugLog", "NoNetworkView = null, resId = 0?");
                return;
            }
            noNetworkView = LayoutInflater.from(getContext()).inflate(noNetworkLayoutId, null);
            // The retry handler is wired only here, at inflation; a view given through
            // setNoNetworkView does not get it.
            attachRetryListeners();
        }
        setContainerView(noNetworkView);
    }

    public final void showErrorView() {
        Log.e("DebugLog", "Show Error View");
        if (errorView == null) {
            if (errorLayoutId == 0) {
                Log.e("DebugLog", "ErrorView = null, resId = 0?");
                return;
            }
            errorView = LayoutInflater.from(getContext()).inflate(errorLayoutId, null);
            attachRetryListeners();
        }
        setContainerView(errorView);
    }

    public final void showLoadingView() {
        if (loadingView == null) {
            if (loadingLayoutId == 0) {
                Log.e("DebugLog", "LoadingView = null, resId = 0?");
                return;
            }
            loadingView = LayoutInflater.from(getContext()).inflate(loadingLayoutId, null);
        }
        setContainerView(loadingView);
    }

    public final void showContentView() {
        if (contentView == null) {
            // contentLayoutId is inherited from PtrLayout.
            if (contentLayoutId == 0) {
                Log.e("DebugLog", "NoNetworkView = null, resId = 0?");
                return;
            }
            contentView = LayoutInflater.from(getContext()).inflate(contentLayoutId, null);
        }
        setContainerView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getNoNetworkView() {
        return noNetworkView;
    }

    public RefreshHeader getRefreshView() {
        return refreshView;
    }

    /**
     * Replaces the cached view without displaying it; the next matching show call uses it instead
     * of inflating.
     */
    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public void setLoadingView(View view) {
        this.loadingView = view;
    }

    public void setNoNetworkView(View view) {
        this.noNetworkView = view;
    }

    public void setOnNetWrongRefreshListener(OnNetWrongRefreshListener onNetWrongRefreshListener) {
        this.onNetWrongRefreshListener = onNetWrongRefreshListener;
    }

    public interface OnNetWrongRefreshListener {
        void onRetry();
    }

    /**
     * Passing null clears the field but leaves the current header view and the node list
     * untouched.
     */
    public void setRefreshView(RefreshHeader object) {
        this.refreshView = object;
        if (this.refreshView != null) {
            setHeaderView(this.refreshView.getRefreshView());
            // Register the header in the node list unless it is already there.
            HeaderNode node = headerNodes;
            // With no head node nothing is recorded, though the header view was already set above.
            if (this.refreshView == null || node == null) {
                return;
            }
            // An empty head node is reused rather than chained.
            if (node.header == null) {
                node.header = this.refreshView;
                return;
            }
            HeaderNode current = node;
            // Walks until a node already holds this header (stop, no duplicate) or the tail is
            // reached (append). Nodes with a null header are passed over. Example: for list A then
            // B, header B stops at B; header C passes A and B, finds B.next null and appends C.
            while (current.header == null || current.header != this.refreshView) {
                if (current.next == null) {
                    HeaderNode appended = new HeaderNode();
                    appended.header = this.refreshView;
                    current.next = appended;
                    return;
                }
                current = current.next;
            }
        }
    }
}
