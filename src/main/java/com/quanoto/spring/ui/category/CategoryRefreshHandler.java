package com.quanoto.spring.ui.category;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

/**
 * Checks once a minute whether the category list is due to reload. It reloads once 10 minutes have
 * passed since lastRefreshTime.
 */
class CategoryRefreshHandler extends Handler {
    final CategoryFragment fragment;

    CategoryRefreshHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        long now = System.currentTimeMillis();
        if (now - fragment.lastRefreshTime >= 10 * DateUtils.MINUTE_IN_MILLIS) {
            fragment.loadCategories();
        } else if (now - fragment.lastRefreshTime > 9 * DateUtils.MINUTE_IN_MILLIS) {
            // Between 9 and 10 minutes, the delay is the time left until 10 minutes, so it is under
            // one minute. For example, 9.5 minutes elapsed gives a 30 s delay.
            fragment.refreshHandler
                    .sendEmptyMessageDelayed(0, 10 * DateUtils.MINUTE_IN_MILLIS
                            - (now - fragment.lastRefreshTime));
        } else {
            fragment.refreshHandler.sendEmptyMessageDelayed(0, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
