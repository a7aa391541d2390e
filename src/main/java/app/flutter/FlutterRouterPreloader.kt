/*
 * Startup callback task that, on completion, reads a bundled Flutter asset JSON into a
 * String-keyed map of KlPageAttribute. It publishes that map as
 * FlutterPageRegistry.pageAttributes, so the registry only has data after onComplete has run.
 */
package app.flutter

import android.app.Application
import app.init.CallbackTask
import app.json.TimedJson
import com.alibaba.fastjson.TypeReference
import com.quanoto.bridge_plugin.router.FlutterPageRegistry
import com.quanoto.bridge_plugin.router.KlPageAttribute
import java.nio.charset.Charset

class FlutterRouterPreloader(name: String) : CallbackTask(name) {

    private val taskName: String = "InitPreWarmFlutterPages"

    override fun onComplete(application: Application, params: HashMap<String, Any>) {
        loadRouterMap(application)
    }

    private fun loadRouterMap(application: Application) {
        // Any failure here (missing asset, unreadable bytes, bad JSON) is swallowed, and
        // the page attributes are then not set.
        try {
            val inputStream = application.resources.assets.open("flutter_assets/assets/jsons/router_page.json")
            // The buffer is sized by available() and filled by a single read call, then decoded as
            // UTF-8.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            val json = String(bytes, Charset.forName("UTF-8"))
            // The anonymous TypeReference subclass keeps the generic type HashMap<String,
            // KlPageAttribute> so fastjson can bind the values to that class.
            val pageAttrs = TimedJson.parseWithTypeReference(json, object : TypeReference<HashMap<String, KlPageAttribute>>() {})
            // Replaces any earlier registry map as a whole.
            FlutterPageRegistry.pageAttributes = pageAttrs
            val sb = StringBuilder()
            sb.append("FlutterInitial routerMap: ").append(pageAttrs)
        } catch (e: Throwable) {
            // ignore
        }
    }
}
