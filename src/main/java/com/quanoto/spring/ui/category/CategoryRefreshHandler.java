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
            // Between 9 and 10 minutes, the delay is the time past 9 minutes, so it is under one
            // minute. For example, 9.5 minutes elapsed gives a 30 s delay.
            fragment.refreshHandler
                    .sendEmptyMessageDelayed(0, now - fragment.lastRefreshTime - 9
                            * DateUtils.MINUTE_IN_MILLIS);
        } else {
            fragment.refreshHandler.sendEmptyMessageDelayed(0, DateUtils.MINUTE_IN_MILLIS);
        }
    }
}
