package com.quanoto.spring.ui.quanoto;

import com.quanoto.spring.ui.webview.QuanotoWebview;

/** The customer-service page's web view events: the progress line's width and the page title. */
class WebListener implements QuanotoWebview.PageListener {
    final CustomServiceActivity activity;

    WebListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(float y) {
    }

    @Override
    public void onProgress(int progress) {
        CustomServiceActivity.updateProgress(activity, progress);
    }

    @Override
    public void onTitle(String title) {
        activity.titleView.setText(title);
    }
}
