package com.quanoto.modules.net

import com.quanoto.modules.account.Utils
import io.reactivex.Observable

/**
 * Gateway POSTs as streams: the answer's body as the class asked for, or a [ResponseException]
 * with the gateway's code, message and extra body.
 */
object RequestManager {

    @JvmStatic
    fun <T> post(path: String, body: Any?, clazz: Class<T>, config: NetConfig): Observable<T> {
        return Observable.create { emitter ->
            Utils.requestGw(path, body, clazz, object : QuanotoRequestEngine.ResponseCallback<T> {
                override fun onSuccess(response: T) {
                    if (response != null) {
                        emitter.onNext(response)
                    }
                    emitter.onComplete()
                }

                override fun onError(code: Int, message: String?, extra: Any?) {
                    emitter.tryOnError(ResponseException(code, message ?: "", extra))
                }
            }, null)
        }
    }
}
