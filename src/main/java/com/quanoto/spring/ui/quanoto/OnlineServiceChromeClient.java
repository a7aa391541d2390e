/*
 * Copies each loaded page's title into the title bar of OnlineServiceWebActivity.
 */
package com.quanoto.spring.ui.quanoto;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OnlineServiceChromeClient extends WebChromeClient {
    final OnlineServiceWebActivity activity;

    OnlineServiceChromeClient(OnlineServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty or null titles are skipped, so the previous title stays shown.
        if (!TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }

}
