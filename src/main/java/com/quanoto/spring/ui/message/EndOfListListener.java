/*
 * Loads the next message page when the list is scrolled to its end, unless a fetch is running or
 * MessagePageCallback has marked the last page as reached.
 */
package com.quanoto.spring.ui.message;

import com.quanoto.common.utils.Logger;
import com.quanoto.common.widgets.pulltorefresh.PullToRefreshBase;

class EndOfListListener implements PullToRefreshBase.OnEndOfListListener {

    final MessageActivity activity;

    EndOfListListener(MessageActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onEndOfList() {
        if (!activity.isLoading && !activity.isFinished) {
            Logger.error("" + activity.isFinished);
            activity.footerView.showLoading();
            activity.fetchMessages();
        }
    }
}
