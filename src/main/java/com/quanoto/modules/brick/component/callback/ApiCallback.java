package com.quanoto.modules.brick.component.callback;

import com.quanoto.modules.brick.component.RequestCallbacks;

/**
 * A request's answer: implement the callbacks you need (see RequestCallbacks for the failure
 * chain onFail -> onFailure -> onError).
 */
public interface ApiCallback<T> extends RequestCallbacks.RequestCallback2<T> {
}
