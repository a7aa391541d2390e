/*
 * Reads a value from an Android asset file through StreamDataSource, using the parameter as the
 * asset path. An IOException on open is logged and yields null.
 */
package com.quanoto.interactor.res

import android.content.Context
import app.log.KLog
import com.quanoto.interactor.Converter
import java.io.IOException
import java.io.InputStream

class AssetDataSource<T>(val context: Context, converter: Converter<T>) : StreamDataSource<String, T>(converter) {
    override fun openStream(param: String): InputStream? {
        return try {
            context.assets.open(param)
        } catch (e: IOException) {
            KLog.errorWithThrowable("Interactor", "AssetDataSource", "Failed to read asset file: $param", e)
            null
        }
    }
}
