/*
 * Generic params-to-result call in Kotlin suspend form, resuming through the Continuation.
 */
package com.quanoto.interactor;

import kotlin.coroutines.Continuation;

public interface Interactor<P, R> {

    Object execute(P params, Continuation<? super R> request);

}
