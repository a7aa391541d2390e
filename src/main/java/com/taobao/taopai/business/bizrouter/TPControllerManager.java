package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;

/**
 * The flow controller of the page an activity shows: moves on to a next page, or ends the flow
 * with its result.
 */
public class TPControllerManager {

    private final Activity activity;

    private TPControllerManager(Activity activity) {
        this.activity = activity;
    }

    /** Null when there is no activity. */
    public static TPControllerManager getInstance(Activity activity) {
        return activity == null ? null : new TPControllerManager(activity);
    }

    public boolean nextTo(String pageUrl, Bundle extras) {
        return TPControllerInstance.getInstance(activity).nextTo(pageUrl, extras);
    }

    /** Ends the flow: the page returns data as its result and closes. */
    public void popAll(Intent data) {
        new PopAllRouterTransaction().execute(0, Activity.RESULT_OK, data, activity);
    }
}
