/*
 * Wraps a network repository with a per-parameter cache. Successful responses that pass a strategy
 * are saved in the background. requestWithCache returns a channel that can deliver a cached hit
 * before the fresh network response. The cache source is built lazily from a type-specific
 * converter, and an optional creator can wrap it, such as the asset-file source the Builder sets
 * up. The Builder collects the config, key, request and strategy and refuses to build without a
 * config, a key source and a request source. It defaults to a strategy that accepts every response
 * and to Dispatchers.Default.
 */
package com.quanoto.interactor

import android.content.Context
import app.log.KLog
import com.quanoto.interactor.res.AssetCacheDataSource
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class ApiCacheRepository<P, R> private constructor(
        netId: String,
        config: CacheConfig,
        val cacheKeyGetter: (param: P) -> String,
        val cacheStrategy: (ApiResponse<R?>) -> Boolean,
        cacheSourceCreator: ((interactor: StringInteractor<R>, converter: Converter<R>) -> StringInteractor<R>)?,
        requestGetter: (param: P) -> RequestConfig,
        val dispatcher: CoroutineDispatcher,
        type: Type
) : ApiRepository<P, R>(netId, requestGetter, type) {
    /**
     * Built on first read or store. If createRepository returns null for this type, the creator is
     * never called and the plain source from createCacheDataSource is used.
     */
    private val cacheDataSource by lazy {
        val converter = CacheDataSourceFactory.createRepository<R>(type)
        var cacheDatSourceImpl: StringInteractor<R> = CacheDataSourceFactory.createCacheDataSource(type, config, converter)
        cacheSourceCreator?.let {
            // keep the default source when the creator yields nothing (or no converter is registered)
            converter?.let { c -> it.invoke(cacheDatSourceImpl, c) }?.let { source -> cacheDatSourceImpl = source }
        }
        cacheDatSourceImpl
    }

    override suspend fun request(params: P): ApiResponse<R?> {
        val param = params
        val response = super.request(param)
        val data = response.data
        // The save is launched in GlobalScope on the given dispatcher, so it can outlive the
        // caller and the response returns without waiting. saveCache logs storage failures instead
        // of throwing them.
        if (shouldCache(response) && data != null) {
            GlobalScope.launch(dispatcher) {
                saveCache(cacheKeyGetter(param), data)
            }
        }
        return response
    }

    /**
     * Returns null both on a miss and when the source throws, so callers cannot tell the two
     * apart. A hit is wrapped by ApiResponseFactory.cached.
     */
    private suspend fun readCache(cacheKey: String): ApiResponse<R?>? {
        return try {
            val result = cacheDataSource.execute(cacheKey)
            result?.let { ApiResponseFactory.cached(result) }
        } catch (e: Exception) {
            KLog.errorWithThrowable("Interactor", "ApiCacheRepository", "Failed to load cache $cacheKey", e)
            null
        }
    }

    private suspend fun readCache(cacheKey: String, channel: Channel<ApiResponse<R?>>) {
        readCache(cacheKey)?.run {
            try {
                // A failed offer, for example after the network branch has closed the channel,
                // becomes an exception here and is only logged.
                channel.trySend(this).getOrThrow()
            } catch (e: Exception) {
                KLog.errorWithThrowable("Interactor", "ApiCacheRepository", "Request called firstly, channel is closed", e)
            }
        }

    }

    /**
     * 允许缓存优先、缓存命中直传给前端、后台更新的模式
     */
    fun requestWithCache(param: P,
                         scope: CoroutineScope): Channel<ApiResponse<R?>> {
        // Capacity 2 fits the cached hit plus the network response, so neither trySend fails for
        // lack of room even before anyone collects.
        val channel = Channel<ApiResponse<R?>>(2)
        val cacheJob = scope.launch(dispatcher) {
            readCache(cacheKeyGetter(param), channel)
        }
        scope.launch(Dispatchers.IO) {
            // This goes through the overridden request, so a cacheable response also starts its
            // own background save here.
            val response = request(param)
            if (!shouldCache(response)) {
                // A response that is not cached waits for the cache read, so a hit is sent first.
                cacheJob.join()
            }
            channel.trySend(response)
            // The channel is always closed after the network response; a cache read finishing
            // later then fails its offer.
            channel.close()
        }
        return channel
    }

    fun saveCache(cacheKey: String, data: R) {
        try {
            cacheDataSource.store(cacheKey, data)
        } catch (e: Exception) {
            KLog.errorWithThrowable("Interactor", "ApiCacheRepository", "Failed to save cache $cacheKey", e)
        }
    }

    fun shouldCache(response: ApiResponse<R?>): Boolean {
        // Both checks must pass. With the default strategy { true }, every successful response is
        // stored.
        return response.isSuccess && cacheStrategy(response)
    }


    companion object {

    }

    /**
     * The setters return the builder for chaining. build() reads the fields only once, except the
     * asset lambda, which reads them again when the cache source is first created.
     */
    class Builder<P, R>(private val netId: String, private val type: Type) {
        private var config: CacheConfig? = null
        private var cacheKeyGetter: ((param: P) -> String)? = null
        /**
         * A fixed key used for every parameter when no cacheKeyGetter is given.
         */
        private var cacheKey: String? = null
        private var requestFactory: ((interactor: StringInteractor<R>, converter: Converter<R>) -> StringInteractor<R>)? = null
        private var requestGetter: ((param: P) -> RequestConfig)? = null
        private var dispatcher: CoroutineDispatcher = Dispatchers.Default
        private var request: ApiRequest? = null
        private var filename: String? = null
        private var context: Context? = null
        private var strategy: ((ApiResponse<R?>) -> Boolean)? = null
        /**
         * 当你知道该请求会返回一个本地缓存文件的时候，请用这个方法设置一下路径，否则读缓存不会触发
         */
        fun setCacheFile(filename: String, context: Context): Builder<P, R> {
            this.filename = filename
            this.context = context
            return this
        }

        fun build(): ApiCacheRepository<P, R> {
            // Throws IllegalStateException if setConfig was never called.
            val config = checkNotNull(config)
            if (cacheKey == null && cacheKeyGetter == null) {
                throw IllegalStateException("cacheKey or cacheKeyGetter should be set")
            }
            if (request == null && requestGetter == null) {
                throw IllegalStateException("request or requestFactory should be set")
            }

            val requestFactory: ((interactor: StringInteractor<R>, converter: Converter<R>) -> StringInteractor<R>)? = requestFactory
            val context: Context? = context
            val filename: String? = filename

            var finalFactory: ((interactor: StringInteractor<R>, converter: Converter<R>) -> StringInteractor<R>)? = requestFactory
            // The asset source is added only when no explicit creator exists and both a context
            // and a non-empty filename were given through setCacheFile.
            if (finalFactory == null &&
                    context != null &&
                    !filename.isNullOrEmpty()) {
                finalFactory = { cacheSource: StringInteractor<R>, converter: Converter<R> ->
                    AssetCacheDataSource(this.context!!, converter, cacheSource, this.filename!!)
                }
            }

            // The fallback returns the same ApiRequest on every call, with its body overwritten by
            // the current param. Calls with params A and then B both get that one object, now
            // carrying B.
            val requestGetter = requestGetter ?: { param ->
                request!!.also { it.body = param }
            }

            // The validation above ensures that one of cacheKeyGetter or cacheKey is non-null
            // before this fallback is used.
            return ApiCacheRepository(netId, config, cacheKeyGetter ?: { cacheKey!! }, strategy
                    ?: { true }, finalFactory, requestGetter, dispatcher, type)
        }

        /**
         * 设置缓存配置
         */
        fun setConfig(config: CacheConfig): Builder<P, R> {
            this.config = config
            return this
        }

        fun setCacheKeyGetter(cacheKeyGetter: (param: P) -> String): Builder<P, R> {
            this.cacheKeyGetter = cacheKeyGetter
            return this
        }

        /**
         * 设置请求，构建时会把参数写入该请求，因此设置后可以不用再设置 requestGetter
         */
        fun setRequest(request: ApiRequest): Builder<P, R> {
            this.request = request
            return this
        }

        fun setStrategy(strategy: (ApiResponse<R?>) -> Boolean): Builder<P, R> {
            this.strategy = strategy
            return this
        }


    }

}
