/*
 * Wraps an SDK callback and forwards success, failure and exception to it only while its owner is
 * alive. Once the owner is gone, each answer is dropped without notice.
 */
package com.quanoto.modules.netlive.event;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.netease.nimlib.sdk.RequestCallback;

/** An SDK call's callback that hands its answer on only while its owner (a page) lives. */
public class LifefulRequestCallback<T> implements RequestCallback<T> {
    private final RequestCallback<T> mCallback;
    private final RequestCallbacks.LifefulRequestCallback1<T> mOwner;

    public LifefulRequestCallback(RequestCallback<T> callback, Object owner) {
        mCallback = callback;
        // The wrapper is built with a null callback and is used only for its isAlive check on the
        // owner.
        mOwner = new RequestCallbacks.LifefulRequestCallback1<>(null, owner);
    }

    @Override
    public void onSuccess(T result) {
        if (mOwner.isAlive()) {
            mCallback.onSuccess(result);
        }
    }

    @Override
    public void onFailed(int code) {
        if (mOwner.isAlive()) {
            mCallback.onFailed(code);
        }
    }

    @Override
    public void onException(Throwable exception) {
        if (mOwner.isAlive()) {
            mCallback.onException(exception);
        }
    }
}
