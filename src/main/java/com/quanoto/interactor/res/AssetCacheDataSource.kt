/*
 * Serves a value from a delegate cache and falls back to a bundled asset file. execute tries the
 * delegate only when it accepts the key. A null result or a thrown exception falls through to
 * reading the asset named by filenameGetter. accepts and store touch only the delegate, so the
 * asset is never written.
 */
package com.quanoto.interactor.res

import android.content.Context
import app.log.KLog
import com.quanoto.interactor.Converter
import com.quanoto.interactor.StringInteractor

class AssetCacheDataSource<T>(
        context: Context,
        converter: Converter<T>,
        val delegate: StringInteractor<T>,
        val filenameGetter: () -> String
) : StringInteractor<T> {
    val assetDataSource: AssetDataSource<T> = AssetDataSource(context, converter)

    /**
     * Wraps a fixed filename in a lambda that returns it on every call.
     */
    constructor(context: Context, converter: Converter<T>, delegate: StringInteractor<T>, assetFilename: String)
            : this(context, converter, delegate, { assetFilename })

    override fun accepts(key: String): Boolean {
        return delegate.accepts(key)
    }

    override fun store(key: String, o: T) {
        delegate.store(key, o)
    }

    override suspend fun execute(key: String): T {
        if (delegate.accepts(key)) {
            try {
                val cache = delegate.execute(key)
                if (cache != null) {
                    return cache
                }
            } catch (e: Exception) {
                KLog.errorWithThrowable("Interactor", "AssetCacheDataSource",
                        "Failed to load cache $key, read asset file: ${filenameGetter.invoke()}", e)
            }
        }
        // The getter is called again here, so it can choose a different file on each call.
        return assetDataSource.execute(filenameGetter.invoke())
    }
}
