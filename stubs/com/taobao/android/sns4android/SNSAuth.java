// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success. SNSAuth only hands
// the platform's result to the listener that asked for it (or the global one).
package com.taobao.android.sns4android;

import com.ali.user.mobile.model.SNSSignInAccount;

public class SNSAuth {

    private static SNSSignInListener sListener;

    private SNSAuth() {
    }

    public static void setListener(SNSSignInListener listener) {
        sListener = listener;
    }

    public static SNSSignInListener getListener() {
        return sListener;
    }

    public static void invokeTokenLogin(SNSSignInAccount account) {
        invokeTokenLogin(sListener, account);
    }

    public static void invokeTokenLogin(SNSSignInListener listener, SNSSignInAccount account) {
        if (listener != null) {
            listener.onSucceed(account);
        }
    }

    public static void invokeError(String platform, int code, String message) {
        invokeError(sListener, platform, code, message);
    }

    public static void invokeError(SNSSignInListener listener, String platform, int code, String message) {
        if (listener != null) {
            listener.onError(platform, code, message);
        }
    }

    public static void invokeCancel(String platform) {
        invokeCancel(sListener, platform);
    }

    public static void invokeCancel(SNSSignInListener listener, String platform) {
        if (listener != null) {
            listener.onCancel(platform);
        }
    }
}
