/*
 * A process-wide registry that supplies network data sources, cache data sources, converters and
 * error-message transformers. Network factories are keyed by netId, and a later registration
 * replaces an earlier one. The other kinds are tried in registration order, and the first non-null
 * or non-empty answer wins. Registration must happen before ApiRepository's lazy dataSource is
 * first read, or createDataSource throws.
 */
package com.quanoto.interactor

import android.text.TextUtils
import com.quanoto.interactor.ApiInteractor.ApiInteractorFactory
import com.quanoto.interactor.Converter.ConverterFactory
import com.quanoto.interactor.StringInteractor.StringInteractorFactory
import java.lang.reflect.Type

@Suppress("MemberVisibilityCanBePrivate")
object CacheDataSourceFactory {

    private val dataSourceFactories: MutableMap<String, ApiInteractorFactory> = mutableMapOf()
    private val cacheFactories: MutableList<StringInteractorFactory> = mutableListOf()
    private val repositoryFactories: MutableList<ConverterFactory> = mutableListOf()
    private val interceptors: MutableList<StringTransformer> = mutableListOf()

    fun registerDataSourceFactory(
        netId: String,
        factory: ApiInteractorFactory
    ): CacheDataSourceFactory {
        dataSourceFactories[netId] = factory
        return this
    }

    fun registerCacheFactory(factory: StringInteractorFactory): CacheDataSourceFactory {
        cacheFactories += factory
        return this
    }

    fun registerRepositoryFactory(factory: ConverterFactory): CacheDataSourceFactory {
        repositoryFactories += factory
        return this
    }

    fun registerDefaultFactory(factory: ApiInteractorFactory): CacheDataSourceFactory {
        return registerDataSourceFactory("default", factory)
    }

    fun registerInterceptor(handler: StringTransformer): CacheDataSourceFactory {
        interceptors += handler
        return this
    }

    fun <T> createDataSource(netId: String, responseType: Type): ApiInteractor<T> {
        // An empty netId uses the factory registered by registerDefaultFactory under "default". An
        // unknown netId throws instead of falling back to it.
        val token = if (netId.isEmpty()) "default" else netId
        return dataSourceFactories[token]?.create<T>(responseType)
            ?: throw IllegalStateException(
                "Failed to create ApiDataSource for networkType: $netId, responseype: $responseType"
            )
    }

    fun <T> createCacheDataSource(
        responseType: Type, config: CacheConfig, converter: Converter<T>?
    ): StringInteractor<T> {
        // Factories are asked in registration order. A null answer means the factory skips this
        // type, and when every factory skips it the call throws.
        cacheFactories.forEach {
            val dataSource = it.create(responseType, config, converter)
            if (dataSource != null) return dataSource
        }
        throw IllegalStateException(
            "Failed to create CacheDataSource for type: $responseType"
        )
    }

    fun <T> createRepository(responseType: Type): Converter<T>? {
        repositoryFactories.forEach {
            it.create<T>(responseType)?.apply {
                return this
            }
        }
        return null
    }

    fun resolveErrorMessage(code: String?, message: String?): String {
        // Each transformer sees the code and message, and the first non-empty result wins. An
        // empty string comes back when none applies or none is registered.
        interceptors.forEach {
            val result = it.transform(code, message)
            if (!TextUtils.isEmpty(result)) return result
        }
        return ""
    }
}
