// Stand-in for the pull-to-refresh layout of the Taobao UI kit (com.taobao.uikit), which is not served:
// androidx's SwipeRefreshLayout, telling its listener when the user pulls to refresh; pull refresh
// can be switched off.
package com.taobao.uikit.extend.component.refresh;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TBSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onRefreshStateChanged(TBRefreshHeader.RefreshState previousState, TBRefreshHeader.RefreshState currentState);
    }

    protected OnPullRefreshListener pullRefreshListener;

    public TBSwipeRefreshLayout(Context context) {
        super(context);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onRefresh();
                }
            }
        });
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void enablePullRefresh(boolean enable) {
        setEnabled(enable);
    }
}
