/*
 * Keeps one pending login result listener behind a soft reference, so it may be collected under
 * memory pressure; taking it clears the slot, so each stored callback is returned at most once.
 */
package com.quanoto.modules.account.alilogin.util;

import app.activity2.ActivityResultListener;

import java.lang.ref.SoftReference;

public class LoginCallbackHolder {
    public static SoftReference<ActivityResultListener> callbackRef;

    public static ActivityResultListener takeLoginCallback() {
        ActivityResultListener callback = null;
        if (callbackRef != null) {
            callback = callbackRef.get();
            callbackRef = null;// 取出后即清空
        }
        return callback;
    }

    public static void storeLoginCallback(ActivityResultListener callback) {
        callbackRef = new SoftReference<>(callback);
    }
}
