package com.quanoto.modules.account.common.ursapi.callback;

import android.view.View;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.quanoto.modules.net.LoadingView;

/**
 * Answer of a third-party sign-in (QQ, Weibo, Alipay, WeChat) started from a bind page: the page's
 * loading view, shown while the channel runs, goes away on an error; both answers go on to the page.
 */
public class AuthCallback implements URSAPICallback {
    private final URSAPICallback mPage;
    private final LoadingView mLoadingView;

    public AuthCallback(URSAPICallback page, LoadingView loadingView) {
        mPage = page;
        mLoadingView = loadingView;
    }

    @Override
    public void onSuccess(URSAPI api, Object result, Object extra) {
        mPage.onSuccess(api, result, extra);
    }

    @Override
    public void onError(URSAPI api, int code, int subCode, Object message, Object tag) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        mPage.onError(api, code, subCode, message, tag);
    }
}
