package com.quanoto.klweb.wv.filter;

import android.app.Activity;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVWebViewClientFilter;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;

import account.AccountService;
import account.ServiceRegistry;
import app.util.ToastUtils;

/**
 * Taobao login interceptor of one web page (registered by WVContainerBase): a Taobao login URL
 * that the page's web view is about to load starts the app's Taobao login instead, and after a
 * granted login and authorisation the page loads again.
 */
public class TaobaoLoginFilter extends WVWebViewClientFilter {

    private static final int REQUEST_TAOBAO_LOGIN = 1001;

    private final Activity activity;

    public TaobaoLoginFilter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext ctx, Object... args) {
        // Only the web views of this filter's own page are looked at.
        if (ctx == null || ctx.webView == null || ctx.webView._getContext() != activity) {
            return new WVEventResult(false);
        }
        return super.onEvent(id, ctx, args);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final IWVWebView webView, String url) {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (!accountService.isBlocked(url)) {
            return false;
        }
        accountService.startAccountAction(activity, "taobaoLogin", REQUEST_TAOBAO_LOGIN, (requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_TAOBAO_LOGIN || resultCode != Activity.RESULT_OK) {
                return;
            }
            ServiceRegistry.getService(AccountService.class).showAuthDialog(activity, new AccountService.RequestCallback() {
                @Override
                public void onSuccess(Map<Object, Object> result) {
                    webView.refresh();
                }

                @Override
                public void onFailure(int code, String msg, Object extra) {
                    ToastUtils.showTextToast(msg);
                }
            });
        });
        return true;
    }
}
