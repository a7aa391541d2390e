/*
 * Forwards WebView console messages at ERROR level to the monitoring tracker. Each record gets the
 * source and line number, joined as "source:line", as its zone, and the message text as its
 * content. Null messages and other levels are ignored.
 */
package app.webbridge

import android.webkit.ConsoleMessage
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.TrackHelper
import app.util.AppContextHolder

object WebConsoleReporter {

    fun report(message: ConsoleMessage?) {
        if(message == null) {
            return
        }
        if(message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            val builder = MonitorAction()
                .startBuild()
                .buildID("webview")
                .buildNextId("onConsoleMessage")
                .buildPosition(message.messageLevel().toString())
                .buildZone("${message.sourceId()}:${message.lineNumber()}")
                .buildStatus(message.messageLevel().toString())
                .buildContent(message.message())
                .commit()
            TrackHelper.trackAction(AppContextHolder.application, builder)
        }
    }
}
