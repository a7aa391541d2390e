// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success. The base of each
// platform's sign-in helper.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class SNSSignInAbstractHelper {

    protected SNSSignInListener snsSignInListener;

    public void setSNSSignInListener(SNSSignInListener listener) {
        this.snsSignInListener = listener;
    }

    /** Signs in and tells the given listener; helpers with their own authorize step override it. */
    public void auth(Activity activity, SNSSignInListener listener) {
        setSNSSignInListener(listener);
        signIn(activity);
    }

    public abstract void signIn(Activity activity);

    public abstract void signIn(Fragment fragment);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void signOut(Activity activity);

    public abstract void signOut(Fragment fragment);

    public void setBindMode(boolean isBindMode) {
    }
}
