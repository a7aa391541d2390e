/*
 * Retries the message fetch when the user taps refresh on the loading view's network error state.
 */
package com.quanoto.spring.ui.message;

import com.quanoto.common.widgets.LoadingView;

class NetWrongRetryListener implements LoadingView.NetWrongRefreshListener {

    final MessageActivity activity;

    NetWrongRetryListener(MessageActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onRetry() {
        activity.fetchMessages();
    }
}
