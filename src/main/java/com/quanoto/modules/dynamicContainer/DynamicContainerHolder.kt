/*
 * Holds one swappable DataProvider and routes data requests to it; with no provider set,
 * requestData passes null straight to the callback.
 */
package com.quanoto.modules.dynamicContainer

import android.content.Context
import androidx.core.util.Consumer
import androidx.core.util.Pair

object DynamicContainerHolder {

    interface DataProvider {
        /**
         * @param callback 用于返回获取的结果，如无结果则回调null
         */
        fun loadData(context: Context?, callback: Consumer<Pair<String, String>?>?)
    }

    var provider: DataProvider? = null

    fun requestData(context: Context?, callback: Consumer<Pair<String, String>?>?) {
        // loadData returns Unit, so the elvis branch runs only when provider is null, never after
        // a provider has been called.
        provider?.loadData(context, callback)
            ?: callback?.accept(null)
    }
}
