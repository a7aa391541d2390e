/*
 * Reloads the preview through loadPreview when the loading view's network error retry is tapped.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.framework.ui.LoadingView;

final class RetryRefreshListener implements LoadingView.OnNetWrongRefreshListener {

    final PayPopWindowActivity activity;

    RetryRefreshListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        activity.loadPreview();
    }
}
