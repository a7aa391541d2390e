/*
 * Navigates to the url in a trade event's fields through the router, optionally attaching a skip
 * tracking action built from the trackInfo field. Nothing happens when the event is null or the
 * url is empty.
 */
package ultron.subscriber

import android.net.Uri
import android.text.TextUtils
import app.json.TimedJson
import com.alibaba.android.ultron.trade.event.BaseSubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.ultron.model.UltronTrackInfoModel
import router.RouteRequest
import router.RouterInitializer

/**
 * ultron跳转订阅器
 */
class TrackSubscriber : BaseSubscriber() {
    companion object {

    }

    /**
     * True when the url carries an _noanimation query parameter whose value is not false or 0; any
     * exception gives false.
     */
    private fun isNoAnimation(url: String) = try {
        val uri = Uri.parse(url)
        uri.getBooleanQueryParameter("_noanimation", false)
    } catch (e: Exception) {
        false
    }

    override fun onHandleEvent(event: TradeEvent?) {
        val idmEvent = getIDMEvent()
        if (idmEvent != null && idmEvent.fields != null) {
            val trackInfo = idmEvent.fields.getString("trackInfo")
            val trackInfoModel = TimedJson.parseBean(trackInfo, UltronTrackInfoModel::class.java)
            val url = idmEvent.fields.getString("url")
            if (event != null && !TextUtils.isEmpty(url)) {
                val router = event.context.let { RouterInitializer.createRouter(it) }
                        .withPathParams(url)
                // For eventId 2001 the skip action is serialized into the route under a fixed key,
                // with scm taken from the component when useDataScm is set.
                if (trackInfoModel?.eventId == 2001) {
                    val skipActionBuilder = SkipAction().startBuild()
                            .buildUTBlock(trackInfoModel.spmC)
                            .builderUTPosition(trackInfoModel.spmD)
                    val scm = if (trackInfoModel.useDataScm) {
                        (event.component?.fields?.get("utScm") as? String)
                    } else {
                        trackInfoModel.utScm
                    }
                    router.withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", skipActionBuilder.buildUTScm(scm).buildExtKeys(trackInfoModel.extArgs).commit())
                }

                if (isNoAnimation(url)) {
                    router.withNoAnimation<RouteRequest>()
                }
                // Starts navigation only after all extras and flags have been attached.
                router.start()
            }
        }
    }
}
