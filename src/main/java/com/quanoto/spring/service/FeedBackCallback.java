/*
 * Acts on the given Activity once feedback is submitted: success shows the long thank-you toast
 * and finishes the activity, while failure does nothing.
 */
package com.quanoto.spring.service;

import android.app.Activity;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.spring.common.net.HttpRequests;

class FeedBackCallback implements HttpRequests.StringCallback {
    final FeedBackApi owner;
    final Activity activity;

    FeedBackCallback(FeedBackApi owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(String content) {
    }

    @Override
    public void onSuccess(String content) {
        // The activity serves as the toast's context and is then finished, so it must be non-null.
        Toast toast = Toast.makeText(activity, R.string.feed_back_thank, Toast.LENGTH_LONG);
        toast.show();
        activity.finish();
    }

}
