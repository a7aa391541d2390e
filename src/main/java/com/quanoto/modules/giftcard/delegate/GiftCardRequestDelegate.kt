/*
 * Turns the gateway's callback request into an Observable; each subscription sends the request
 * again, and the callback's answer ends the stream.
 */
package com.quanoto.modules.giftcard.delegate

import com.quanoto.modules.account.Utils
import com.quanoto.modules.giftcard.exception.GiftCardException
import com.quanoto.modules.net.QuanotoRequestEngine
import io.reactivex.Observable

/**
 * Sends the gift-card requests to the gateway: one answer, or a [GiftCardException] with the
 * server's code and message.
 */
interface GiftCardRequestDelegate {
    fun <T> requestObservable(path: String, param: Any?, clazz: Class<T>): Observable<T> {
        return Observable.create { emitter ->
            Utils.requestGw(path, param, clazz, object : QuanotoRequestEngine.ResponseCallback<T> {
                override fun onSuccess(response: T) {
                    // A null answer completes with no item, so only the subscriber's completion
                    // handler runs.
                    if (response != null) {
                        emitter.onNext(response)
                    }
                    emitter.onComplete()
                }

                override fun onError(code: Int, message: String?, extra: Any?) {
                    // tryOnError drops the error once the subscriber is disposed, rather than
                    // passing it to RxJava's global error handler.
                    emitter.tryOnError(GiftCardException(code, message ?: "", extra))
                }
            }, null)
        }
    }
}
