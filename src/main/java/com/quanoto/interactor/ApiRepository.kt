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

    companion object {}

    open suspend fun request(params: P): ApiResponse<R?> {
        val config = factory.invoke(params)
        return dataSource.fetch(config)
    }
}

/**
 * Lets callers write `ApiRepository(netId, request, Foo::class.java)` and get the result type from
 * the class; the params are untyped (Any?).
 */
fun <R> ApiRepository(netId: String, request: ApiRequest, returnType: Class<R>): ApiRepository<Any?, R> =
    ApiRepository<Any?, R>(netId, request, returnType as Type)
