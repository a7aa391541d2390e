/*
 * Builds intents that open Flutter pages in the container activity and reads routing values from
 * URIs. The tracking name and back-button behaviour come from the page registry, looked up by the
 * exact URL string.
 */
package app.flutter2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanoto.bridge_plugin.router.FlutterPageRegistry
import com.quanoto.bridge_plugin.router.KlFlutterContainerActivity
import router.IntentUtils

class FlutterRouting {
    companion object Holder {

        @JvmStatic
        fun getPageName(uri: Uri?): String {
            if (uri == null) return ""
            return uri.getQueryParameter("klpn") ?: ""
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            url: String?,
            utPageName: String?,
            params: String?
        ): Intent {
            val intent = Intent(context, KlFlutterContainerActivity::class.java)
            intent.data = Uri.parse(
                url
            )
            if (params != null) intent.putExtra("flutterRouterParamsJsonMap", params)
            // An explicit utPageName wins over the registry. The back-behaviour lookup below
            // always reads the registry, however, so a URL with no registry entry throws
            // NullPointerException even when utPageName is given.
            val uTName = utPageName
                ?: FlutterPageRegistry.pageAttributes[url]!!.utPageName
            val physicalBackEnable =
                FlutterPageRegistry.pageAttributes[url]!!.physicsBackEnable
            intent.putExtra("flutter_track_page_name", uTName)
            intent.putExtra(
                "flutter_track_page_physical_back",
                physicalBackEnable
            )
            return intent
        }

        @JvmStatic
        fun splitParams(uri: Uri?): Map<String, String> {
            return IntentUtils.parseQueryParams(uri)
        }

    }
}
