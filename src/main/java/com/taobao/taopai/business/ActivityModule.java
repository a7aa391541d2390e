/*
 * Provides an activity's root content view, found by android.R.id.content, and binds an Activity
 * as its Context.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;

abstract class ActivityModule {

    public ActivityModule() {}

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public abstract Context toContext(Activity activity);

}
