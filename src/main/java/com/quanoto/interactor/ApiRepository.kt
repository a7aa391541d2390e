package com.quanoto.interactor

import java.lang.reflect.Type

@Suppress("MemberVisibilityCanBePrivate")
open class ApiRepository<P, R> internal constructor(
    private val netId: String, private val factory: (P) -> RequestConfig, private val returnType: Type
) {
    /**
     * Every call sets body on this one request instance and returns it, so the config always
     * carries the latest params.
     */
    constructor(type: String, request: ApiRequest, returnType: Type) : this(type, {
        request.body = it
        request
    }, returnType)

    /**
     * Created on first access; throws IllegalStateException if no factory is registered for netId
     * or "default".
     */
    val dataSource: ApiInteractor<R> by lazy {
        CacheDataSourceFactory.createDataSource<R>(netId, returnType)
    }

    companion object

    open suspend fun request(params: P): ApiResponse<R> {
        val config = factory.invoke(params)
        return dataSource.fetch(config)
    }
}
