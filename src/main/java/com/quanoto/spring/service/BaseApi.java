package com.quanoto.spring.service;

/**
 * Base of the spring.service request classes (CategoryApi, CartManager, CouponApi, ...). Each of
 * them sends its request through HttpRequests and answers through a {@link ResultCallback}.
 */
public class BaseApi {

    /**
     * Result of one request. The request classes report a failure through onFailure; callers
     * that listen for it under the name onError get it there, since onFailure passes it on.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        default void onFailure(int code, String msg) {
            onError(code, msg);
        }

        default void onError(int code, String msg) {
        }
    }
}
