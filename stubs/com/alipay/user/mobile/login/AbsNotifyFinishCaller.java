// Stand-in for the Alipay account SDK's sign-in finish notifier (the SDK is not served): the sign-in
// core closes its screens once the host notifies it, with the host's result.
package com.alipay.user.mobile.login;

import android.os.Parcelable;

public abstract class AbsNotifyFinishCaller {
    public abstract void notifyPacelable(Parcelable result);
}
