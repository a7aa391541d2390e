/*
 * A KLLoadingView that reports network availability from NetworkUtils2.isConnected and turns
 * network diagnosis into a no-op.
 */
package com.quanoto.modules.net;

import android.content.Context;
import android.util.AttributeSet;

import app.util.NetworkUtils2;

import com.bradelor.loading.KLLoadingView;

public class LoadingView extends KLLoadingView {
    /**
     * 是否正在加载中
     */
    public boolean isLoading = false;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils2.isConnected();
    }

    @Override
    public void executeNetDiagnose() {
        //do nothing
    }

    /**
     * Shows or hides the whole loading view.
     */
    public void setLoadingVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Deprecated
    public interface NetWrongRefreshListener extends KLLoadingView.OnNetWrongRefreshListener {

    }

    /**
     * Forwards to the base setter; NetWrongRefreshListener extends the base listener interface, so
     * the base setter accepts any implementation.
     */
    @Deprecated
    public void setOnNetWrongRefreshListener(NetWrongRefreshListener listener) {
        super.setOnKLNetWrongRefreshListener(listener);
    }
}
