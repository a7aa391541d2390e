package com.netease.epay.sdk.face.util;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;

/**
 * The liveness check's answer: a failure goes to onValidateFail, except "-101" (the account has no
 * identity on file, as FaceTransparentActivity names it), which goes to onIdentityRequired.
 */
public abstract class FaceResponseCallback<T> extends NetCallback<T> {

    public abstract void onIdentityRequired();

    public abstract void onValidateFail(NewBaseResponse response, FragmentActivity activity);

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        if ("-101".equals(response.retcode)) {
            onIdentityRequired();
        } else {
            onValidateFail(response, activity);
        }
    }
}
