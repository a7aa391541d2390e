// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.LoadingHandler;

/** The loading indicator of a page (the epay SDK's). */
public final class LoadingHelper {

    private static final LoadingHelper INSTANCE = new LoadingHelper();

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentActivity activity) {
        LoadingHandler.getInstance().showLoading(activity);
    }

    public void dismiss(FragmentActivity activity) {
        LoadingHandler.getInstance().dismissRightNow(activity);
    }
}
