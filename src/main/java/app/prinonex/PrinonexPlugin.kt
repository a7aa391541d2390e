/*
 * Provides a Flutter method channel that answers one query: whether the image texture switch is
 * on. Creating an instance also registers image handlers for four source schemes (network, asset,
 * file and nativeAsset) with IFImageLoader. When the switch is on, the init block sets up the
 * Phenix loader with a disk cache and the Pexode GIF decoder, then registers handlers backed by
 * Phenix. If the switch is off, or any setup step throws, it registers the fallback handler set
 * instead. Which handler set ends up registered depends on the switch value at the moment an
 * instance is created.
 */
package app.prinonex

import android.util.Log
import app.util.AppContextHolder
import app.image.ImageTextureSwitch
import com.taobao.ifimage.IFImageLoader
import com.taobao.pexode.Pexode
import com.taobao.pexode.decoder.GifDecoder
import com.taobao.phenix.compat.Alivfs4Phenix
import com.taobao.phenix.intf.Phenix
import flutter.image.AssetImageHandler
import flutter.image.AssetPhenixHandler
import flutter.image.AssetSchemeHandler
import flutter.image.FailedImageHandler
import flutter.image.PhenixAnimatedHandler
import flutter.image.PhenixImageHandler
import flutter.image.RejectImageHandler
import flutter.image.WebImageHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class PrinonexPlugin : FlutterPlugin, MethodCallHandler {
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        val channel = MethodChannel(
            flutterPluginBinding.flutterEngine.dartExecutor,
            "com.quanoto.prinonex"
        )
        // This registers a new PrinonexPlugin, so its init block runs again and repeats the handler
        // registration below.
        channel.setMethodCallHandler(PrinonexPlugin());
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "ifimageSwitch") {
            // Replies with the switch value read at call time, which can differ from the value the
            // init block saw.
            result.success(ImageTextureSwitch.isIfImageTextureEnabled())
        } else {
            // Any other method name is reported to the Dart side as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {

    }

    companion object {
    }

    init {
        if (ImageTextureSwitch.isIfImageTextureEnabled()) {
            try {
                Log.e("PrinonexPlugin", "PrinonexPlugin switch ${ImageTextureSwitch.isIfImageTextureEnabled()}")
                // The order is: give Phenix the app context, attach the disk cache, then build;
                // the GIF decoder is installed before Pexode.prepare.
                Phenix.instance().with(AppContextHolder.appContext)
                Alivfs4Phenix.setupDiskCache()
                Phenix.instance().build()
                Pexode.installDecoder(GifDecoder())
                Pexode.prepare(AppContextHolder.appContext)
                IFImageLoader.getInstance().registerHandler("network", PhenixAnimatedHandler())
                IFImageLoader.getInstance().registerHandler("asset", AssetPhenixHandler())
                IFImageLoader.getInstance().registerHandler("file", PhenixImageHandler())
                IFImageLoader.getInstance().registerHandler("nativeAsset", AssetSchemeHandler())
            } catch (e: Exception) {
                // Any exception during setup falls back to the same handler set as the switch-off
                // branch, registered under the same four scheme keys.
                Log.e("PrinonexPlugin", "PrinonexPlugin catch Exception")
                IFImageLoader.getInstance().registerHandler("network", WebImageHandler())
                IFImageLoader.getInstance().registerHandler("asset", AssetImageHandler())
                IFImageLoader.getInstance().registerHandler("file", FailedImageHandler())
                IFImageLoader.getInstance().registerHandler("nativeAsset", RejectImageHandler())
            }
        } else {
            IFImageLoader.getInstance().registerHandler("network", WebImageHandler())
            IFImageLoader.getInstance().registerHandler("asset", AssetImageHandler())
            IFImageLoader.getInstance().registerHandler("file", FailedImageHandler())
            IFImageLoader.getInstance().registerHandler("nativeAsset", RejectImageHandler())
        }
    }
}
