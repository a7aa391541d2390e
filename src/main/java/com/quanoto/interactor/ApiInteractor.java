/*
 * Network interactor that takes a RequestConfig and yields an ApiResponse wrapping the received
 * type, with a factory that builds one for each reflected Type.
 */
package com.quanoto.interactor;

import java.lang.reflect.Type;

import kotlin.coroutines.Continuation;

/**
 * 网络请求 Interactor
 *
 * @param <R> receiving
 */
public interface ApiInteractor<R> extends Interactor<RequestConfig, ApiResponse<R>> {

    /**
     * Same suspend-style shape as execute: the Continuation receives the ApiResponse.
     */
    Object fetch(RequestConfig config, Continuation<? super ApiResponse<R>> request);

    interface ApiInteractorFactory {

        <R> ApiInteractor<R> create(Type type);

    }

}
