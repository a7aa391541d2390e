package com.quanoto.spring.manager;

import com.quanoto.spring.helper.MessageApi;
import com.quanoto.spring.helper.ResponseCallbacks;

/**
 * What follows a chat with the customer service: once the user has left it, its messages count
 * as read (as the message centre does when a chat it opened ends).
 */
public final class CustomerSessionHelper {

    private CustomerSessionHelper() {
    }

    /** Marks the messages read; the callback, when given, hears how the request ended. */
    public static void onCustomerServiceLeave(final ResponseCallbacks.ResultCallback callback) {
        MessageApi.markAllRead(new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
