package app.flutter.bridge

import app.flutter2.ErrorReporter
import com.google.gson.Gson
import com.quanoto.bridge_plugin.BridgePlugin
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus
import de.greenrobot.event.EventBus

object FlutterEventBridge {

    /**
     * Builds a KlEvent envelope from (key, content), JSON-ifies, and posts
     * to both BridgePlugin and EventBus.
     * Exceptions get reported via ErrorReporter with key 'flutter_json_parse_exception'.
     */
    fun postEvent(eventContent: Any, eventKey: String = "") {
        try {
            val event = JsObserverNativeEventBus.KlEvent(eventKey, eventContent)
            // The fallback keeps the posted payload a non-null string even if Gson yields null.
            val eventJson = Gson().toJson(event) ?: ""
            // Flutter receives the event first; if that call throws, the EventBus post below is
            // skipped.
            BridgePlugin.callFlutterMethod("callFlutterEventBus", eventJson)
            EventBus.getDefault().post(eventJson)
        } catch (e: Exception) {
            // Any failure in building, serializing or either post is reported here and not
            // rethrown.
            ErrorReporter.reportError("flutter_json_parse_exception", "flutter_json_parse_exception", e)
        }
    }
}
