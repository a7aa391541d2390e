/*
 * Sets up the Flutter side of the app once per process. It loads the page-attribute table from
 * bundled assets, mirrors a density flag into a cache file, installs the native routing callback
 * for Flutter page requests and subscribes to three remote config groups whose values are saved to
 * preferences. init guards all of this with an atomic flag and sets ready only at the end, so
 * isReady turns true once the first init call finishes. The density file follows the value stored
 * by an earlier config update, because syncDensitySwitchFile runs before this call registers the
 * density listener.
 */
package com.quanoto.flutter

import android.content.Context
import android.net.Uri
import config.AppConfig
import app.util.AppContextHolder
import com.alibaba.fastjson.TypeReference
import com.quanoto.bridge_plugin.FlutterBridgeStarter
import com.quanoto.bridge_plugin.router.FlutterPageRegistry
import com.quanoto.bridge_plugin.router.KlPageAttribute
import com.quanoto.modules.track.TrackHelper
import app.config.ConfigListener
import app.config.ConfigService
import db.FlutterEventBridge
import app.json.TimedJson
import app.flutter2.ErrorReporter
import app.util.PreferenceUtils
import router.IntentUtils
import router.RouteRequest
import router.RouterInitializer
import app.router.Router
import account.ServiceRegistry
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

object FlutterInitial {

    /**
     * Volatile so that a thread polling isReady sees the write made at the end of init.
     */
    @Volatile
    private var ready = false
    /**
     * compareAndSet on this flag lets only the first caller of init run the setup. Later or
     * concurrent callers return at once, even before ready has been set.
     */
    private var initialized = AtomicBoolean(false)

    /**
     * The subclass keeps the generic map type so the parser builds KlPageAttribute values rather
     * than untyped objects.
     */
    internal class RouterMapTypeReference : TypeReference<HashMap<String, KlPageAttribute>>()

    internal class LikeShareConfigListener : ConfigListener<String> {
        override fun onServerConfigUpdate(config: String) {
            PreferenceUtils.putString("LikeShareChannel", config)
        }
    }

    internal class LikePublishConfigListener : ConfigListener<String> {
        override fun onServerConfigUpdate(config: String) {
            PreferenceUtils.putString("likePublishConfig", config)
        }
    }

    internal class DensitySwitchConfigListener : ConfigListener<Boolean> {
        override fun onServerConfigUpdate(config: Boolean) {
            PreferenceUtils.putBoolean("densitySwitch", config)
        }
    }

    @Suppress("DEPRECATION")
    fun loadRouterPage() {
        try {
            val attributes = FlutterPageRegistry.pageAttributes
            // A registry that is already non-empty is kept; a null or empty one triggers a read of
            // the asset. Any failure, such as a missing asset or bad JSON, is reported and leaves
            // the registry as it was.
            if (attributes?.isNotEmpty() == true) {
                return
            }
            val inputStream = AppContextHolder.context.resources.assets.open("flutter_assets/assets/jsons/router_page.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            // The whole asset is read into one buffer and decoded as UTF-8.
            val content = String(buffer, Charset.forName("UTF-8"))
            val pageAttributes = TimedJson.parseWithTypeReference<HashMap<String, KlPageAttribute>>(content, RouterMapTypeReference())
            FlutterPageRegistry.pageAttributes = pageAttributes
            "FlutterInitial routerMap: $pageAttributes"
        } catch (e: Throwable) {
            ErrorReporter.report("flutter_assets/assets/jsons/router_page.json", "FlutterInitial", e)
        }
    }

    fun init(point: String) {
        if (initialized.compareAndSet(false, true)) {
            // The elapsed time is reported as index3 in milliseconds; for example, a start of 1000
            // and an end of 1042 give "42".
            val startTime = System.currentTimeMillis()
            if (AppConfig.isPreviewEnabled) {
                Router.registerInterceptor(FlutterDxPreviewInterceptor())
            }
            loadRouterPage()
            syncDensitySwitchFile()
            FlutterBridgeStarter.registerHandlers({ context: Context?,
                                                    url: String?,
                                                    urlParams: Map<String, Any>?,
                                                    requestCode: Int?, exts: Map<String, Any>? ->
                "router call url: $url; urlParams: $urlParams; requestCode: $requestCode; exts: $exts"
                // Route callback for Flutter page requests: it builds a route from the url,
                // attaches the merged parameters and starts it.
                val request: RouteRequest = RouterInitializer.createRouter(context).withPathParams(url)
                val params: MutableMap<String, Any> = mutableMapOf()
                try {
                    // A null url parses as an empty URI. Query parameters from the url go in first
                    // and urlParams second, so a key present in both takes the urlParams value.
                    // For example, "?id=1" with urlParams {id=2} sends id=2.
                    val routerUri = Uri.parse(url ?: "")
                    params.putAll(IntentUtils.parseQueryParams(routerUri))
                    params.putAll(urlParams ?: mutableMapOf())
                    request.withSerializable("flutterRouterParamsJsonMap", TimedJson.toJsonString(params) ?: "")
                } catch (e: Exception) {
                    // After an error the navigation below still runs, carrying whatever was
                    // attached before the failure.
                    ErrorReporter.report(url, "FlutterInitial", e)
                }
                // A null requestCode becomes 0.
                request.startForResultCode(requestCode ?: 0, null)
            }, { FlutterEventBridge.init() })
            // Each listener writes the pushed value to preferences under the same key passed as
            // the first argument here; syncDensitySwitchFile reads the density value back from
            // there.
            ServiceRegistry.getService(ConfigService::class.java).observeConfigGroup(
                "LikeShareChannel",
                "quanoto_android_like_share_config_2",
                String::class.java,
                LikeShareConfigListener()
            )
            ServiceRegistry.getService(ConfigService::class.java).observeConfigGroup(
                "likePublishConfig",
                "quanoto_android_like_publish_config",
                String::class.java,
                LikePublishConfigListener()
            )
            ServiceRegistry.getService(ConfigService::class.java).observeConfigGroup(
                "densitySwitch",
                "quanoto_android_flutter_density_config",
                Boolean::class.java,
                DensitySwitchConfigListener()
            )
            val afterTime = System.currentTimeMillis()
            val alarmExtras: MutableMap<String?, String?> = HashMap()
            alarmExtras["index1"] = "Flutter"
            alarmExtras["index2"] = point
            alarmExtras["index3"] = (afterTime - startTime).toString()
            // Sends one monitor record tagged "Flutter" and the caller's point, with the elapsed
            // milliseconds computed above.
            TrackHelper.sendMonitorAlarmWithTotal(
                null, "later_report", "later_report",
                "0", null, alarmExtras, true, 1
            )
            // Set only after every step has run, so isReady stays false during setup.
            ready = true
        }
    }

    fun syncDensitySwitchFile() {
        // Defaults to false when nothing is stored, in which case an existing file is deleted.
        val densitySwitchEnable = PreferenceUtils.getBoolean("densitySwitch", false)
        try {
            val cachePath = AppContextHolder.context.cacheDir
            val densityFile = File(cachePath, "density_switch")
            // Only the file's existence carries the flag, and it is left empty. The file is
            // created only when missing and deleted only when present. File errors are ignored so
            // init carries on.
            if (densitySwitchEnable) {
                if (!densityFile.exists()) {
                    densityFile.createNewFile();
                }
            } else if (densityFile.exists()) {
                densityFile.delete()
            }
        } catch (e: Exception) {
        }
    }

    fun isReady(): Boolean {
        return ready
    }
}
