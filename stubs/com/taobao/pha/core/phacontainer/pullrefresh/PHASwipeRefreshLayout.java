// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the container's pull-to-refresh layout, with a header colour and a light (0) or dark (1)
// spinner, and a refresh that can be started from code.
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.taobao.uikit.extend.component.refresh.TBSwipeRefreshLayout;

public class PHASwipeRefreshLayout extends TBSwipeRefreshLayout {

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(PHASwipeRefreshLayout parent);
    }

    public PHASwipeRefreshLayout(Context context) {
        super(context);
    }

    public void setOnChildScrollUpCallback(final OnChildScrollUpCallback callback) {
        super.setOnChildScrollUpCallback(callback == null ? null : new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(androidx.swiperefreshlayout.widget.SwipeRefreshLayout parent, View child) {
                return callback.canChildScrollUp(PHASwipeRefreshLayout.this);
            }
        });
    }

    public boolean setHeaderBackgroundColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
        return true;
    }

    /** 0: the light scheme (dark spinner), 1: the dark scheme (light spinner); others are refused. */
    public boolean setHeaderColorScheme(int scheme) {
        if (scheme == 0) {
            setColorSchemeColors(Color.DKGRAY);
            return true;
        }
        if (scheme == 1) {
            setColorSchemeColors(Color.WHITE);
            return true;
        }
        return false;
    }

    /** Shows the spinner and tells the listener, as a pull by the user would. */
    public void setAutoRefreshing(boolean refreshing) {
        setRefreshing(refreshing);
        if (refreshing && pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }
}
