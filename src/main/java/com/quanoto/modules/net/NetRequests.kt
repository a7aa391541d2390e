/*
 * Builds HTTP requests for the gateway and hands them to QuanotoRequestEngine, with both callback
 * and RxJava entry points. get, getWithParams and post all lead into execute, which picks the
 * host, appends query parameters, serialises the body and attaches a ResponseParser that reads the
 * reply as a NetResult of the requested class. observe wraps post in an Observable, and
 * ListenerAdapter turns the engine callbacks into onNext or onError on the emitter.
 */
package com.quanoto.modules.net

import com.google.gson.reflect.TypeToken
import com.quanoto.base.net.QuanotoResponse
import app.gson.GsonHolder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.quanoto.base.util.ObjectUtils
import app.util.UrlUtils

object NetRequests {

    /**
     * Rxjava 网络请求
     */
    @JvmStatic
    @JvmOverloads
    fun <T> observe(
        path: String,
        params: Any? = null,
        parseCLz: Class<T>,
        host: String = ApiHosts.getGwHost()
    ): Observable<NetResult<T>> {
        // create runs this block on each subscription, so the request is sent only when subscribed
        // and once per subscriber.
        return Observable.create<NetResult<T>> { emitter ->
            post(path, params, parseCLz, ListenerAdapter(emitter), host)
        }
    }

    class ListenerAdapter<T>(private val emitter: ObservableEmitter<NetResult<T>>) : QuanotoRequestEngine.ResponseCallback<NetResult<T>> {
        override fun onSuccess(t: NetResult<T>) {
            // Nothing is emitted after the subscriber has disposed, so a response that arrives
            // after unsubscribing is dropped.
            if (!emitter.isDisposed) {
                emitter.onNext(t)
            }
        }

        override fun onError(code: Int, msg: String?, extraBody: Any?) {
            if (!emitter.isDisposed) {
                emitter.onError(ResponseException(code, msg, extraBody))
            }
        }
    }

    /**
     * @param path  地址
     * @param map  参数
     */
    @JvmStatic
    fun <T> get(
        path: String,
        map: Map<String, String>?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<NetResult<T>>,
        host: String
    ) {
        execute("GET", host, path, map, null, clazz, listener)
    }

    /**
     * GET on the gateway host; each entry of params goes into the query string as its string form.
     * A null or empty params sends the path as it is.
     */
    @JvmStatic
    fun <T> getWithParams(
        path: String,
        params: Map<String, *>?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<NetResult<T>>
    ) {
        // A null value in params becomes the text null, because Kotlin's toString on a nullable
        // value gives that string.
        val query = params?.entries?.associate { it.key to it.value.toString() }
        execute("GET", ApiHosts.getGwHost(), path, query, null, clazz, listener)
    }

    /**
     * @param path  地址
     * @param params  参数
     */
    @JvmStatic
    @JvmOverloads
    fun <T> post(
        path: String, params: Any?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<NetResult<T>>,
        host: String = ApiHosts.getGwHost()
    ) {
        execute("POST", host, path, null, params, clazz, listener)
    }

    fun <T> execute(
        method: String, host: String, path: String, map: Map<String, String>?, params: Any?,
        clazz: Class<T>, listener: QuanotoRequestEngine.ResponseCallback<NetResult<T>>
    ) {
        // A path that is already a full http or https URL is sent with an empty host; a path such
        // as /user/info keeps the given host.
        val newHost = if (path.startsWith("http://") || path.startsWith("https://")) "" else host
        val urls = UrlUtils.appendParams(path, map)
        // When params is empty according to ObjectUtils.isEmpty, no body is sent. A String is sent
        // unchanged, and any other object is serialised with the shared Gson.
        val body: String? = if (!ObjectUtils.isEmpty(params)) {
            if (params is String) {
                params
            } else {
                GsonHolder.gson.toJson(params)
            }
        } else {
            null
        }
        val engine = QuanotoRequestEngine()
        val request = RequestBuilder<NetResult<T>>()
        request.setHost(newHost)
        request.setPath(urls)
        request.setPath(urls)
        request.setBody(body)
        // The parser is built from the raw class and then cast, since its NetResult type only
        // exists at runtime through the parameterised TypeToken.
        @Suppress("UNCHECKED_CAST")
        request.setParser(ResponseParser(clazz) as QuanotoResponseParser<NetResult<T>>)
        request.setCallback(listener)
        request.setUrl(method)
        engine.execute(request)
    }

    class ResponseParser(private val clazz: Class<*>) : QuanotoResponseParser<Any?>() {
        @Throws(Exception::class)
        override fun onParse(responseString: String): QuanotoResponse<Any?> {
            val response = QuanotoResponse<Any?>()
            try {
                // getParameterized builds the type NetResult of clazz, so Gson fills body with the
                // requested class.
                response.mResult = GsonHolder.gson.fromJson<Any>(
                    responseString,
                    TypeToken.getParameterized(NetResult::class.java, clazz).type
                )
                response.mCode = (response.mResult as NetResult<*>).code
                response.mMsg = (response.mResult as NetResult<*>).msg
            } catch (t: Throwable) {
                // Any parse failure, including a null result hitting the casts above, yields code
                // -90002 and a data-parsing-error message instead of throwing.
                response.mCode = -90002
                response.mMsg = "数据解析错误"
            }
            return response
        }
    }
}
