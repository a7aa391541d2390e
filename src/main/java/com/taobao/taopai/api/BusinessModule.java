package com.taobao.taopai.api;

import android.content.Context;

import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.DefaultPublishManager;

/**
 * Entry points of the video SDK's services for its pages.
 */
public class BusinessModule {

    /** A publish manager bound to the process's publish service; the caller closes it. */
    public static PublishManager getPublishManager(Context context) {
        return new DefaultPublishManager(context.getApplicationContext(), PublishModuleTracker.TRACKER);
    }
}
