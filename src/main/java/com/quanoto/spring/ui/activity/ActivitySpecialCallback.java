/*
 * Passes the result of one special-activity refresh back to the fragment with the type it was
 * requested for; a failure is reported as a null activity, so updateSpecial removes the matching
 * item and clears that type's request flag either way.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.service.BaseApi;

class ActivitySpecialCallback implements BaseApi.ResultCallback<ActivitySpecial> {
    final ActivityTabFragment fragment;
    final int type;

    ActivitySpecialCallback(ActivityTabFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        fragment.updateSpecial(null, type);
    }

    @Override
    public void onSuccess(ActivitySpecial activitySpecial) {
        fragment.updateSpecial(activitySpecial, type);
    }
}
