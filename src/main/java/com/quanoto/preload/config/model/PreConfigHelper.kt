/*
 * Reads a bundled JSON preload configuration from the app assets and parses it into a
 * PreLoadConfig. The asynchronous entry point reads on the IO dispatcher, then hands the result,
 * which may be null, to a callback on the main thread.
 */
package com.quanoto.preload.config.model

import app.util.AppContextHolder
import com.alibaba.fastjson.TypeReference
import app.json.TimedJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.nio.charset.Charset

class PreConfigHelper {
    interface PreConfigCallback {
        fun onConfigLoaded(model: PreLoadConfig?)
    }

    companion object {
        fun readLocalConfig(): PreLoadConfig? {
            return try {
                val assets = AppContextHolder.context.resources.assets
                val ims = assets.open("flutter_assets/assets/jsons/flutter_pre.json")
                // The buffer is sized from available() and filled with a single read call.
                val buffer = ByteArray(ims.available())
                ims.read(buffer)
                ims.close()
                val charset = Charset.forName("UTF-8")
                return TimedJson.parseWithTypeReference(String(buffer, charset), object : TypeReference<PreLoadConfig>() {})
            } catch (e: Throwable) {
                null
            }

        }

        fun initLocalPreConfig(callback : PreConfigCallback) {
            GlobalScope.launch(Dispatchers.IO) {
                val model = readLocalConfig()
                // Runs on the main thread, so the callback may touch views. It is called even when
                // loading failed, and then it receives null.
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onConfigLoaded(model)
                }

            }
        }

    }
}
