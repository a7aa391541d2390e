/*
 * Sends a GET request to the domain held in info and reports each outcome to monitoring and click
 * tracking, retrying on failure. The constructor builds one RequestBuilder with a parser and a
 * callback, and execute hands that builder to a new QuanotoRequestEngine. On error the callback
 * sends a failed monitor alarm and a "requestResult failed" UT action. While retryCount is above
 * zero, it then builds and executes a fresh AdvRequest with one fewer retry. On success it sends
 * the same alarm flagged true and a "success" action.
 */
package adv

import android.content.Context
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction

class AdvRequest(
    var context: Context?,
    var retryCount: Int,
    var info: String?,
    var utPosition: String?,
    var utPageId: String?
) {
    /**
     * Assigned in init, before any caller can reach execute, so execute always finds it set.
     */
    private lateinit var requestBuilder: RequestBuilder<Any>

    init {
        initRequest()
    }

    private fun initRequest() {
        requestBuilder = RequestBuilder()
        requestBuilder.setDomain(info)
        requestBuilder.setMethod("")
        // The parser ignores the body, so callers learn only whether the request succeeded, not
        // what it returned.
        requestBuilder.setParser(AdvResponseParser())
        requestBuilder.setCallback(object : QuanotoRequestEngine.ResponseCallback<Any?> {
            override fun onError(errorCode: Int, errorMsg: String?, reqData: Any?) {
                // info!! throws if info is null, so info must be non-null whenever a response
                // arrives.
                val hashMap = hashMapOf<String?, String?>("index4" to "GET", "index3" to info!!, "info" to info!!)
                TrackHelper.sendMonitorAlarmWithTotal(
                    context, "net", "adv-api-fail",
                    errorCode.toString(), errorMsg, hashMap, false, 1
                )
                val actionBuilder = UTClickAction().startBuild()
                val utBlock = actionBuilder.buildUTBlock("advClick")
                val positionBuilder = utBlock.builderUTPosition(utPosition)
                val pageIdBuilder = positionBuilder.buildUTPageId(utPageId)
                val action: BaseAction = pageIdBuilder.buildUTKey("requestResult", "failed").commit()
                TrackHelper.trackAction(context, action)
                // Retries form a chain: starting from retryCount 2, failures run attempts with 2,
                // 1 and 0, so at most three requests are made, and the attempt at 0 stops the
                // chain.
                if (retryCount == 0) return
                val advRequest = AdvRequest(context, retryCount - 1, info, utPosition, utPageId)
                advRequest.execute()
            }

            override fun onSuccess2(reqData: Any?) {
                // Uses the same tag map and event name as the error path; code 200 and the true
                // flag mark the success.
                val arrayMapOf = hashMapOf<String?, String?>("index4" to "GET", "index3" to info!!, "info" to info!!)
                TrackHelper.sendMonitorAlarmWithTotal(
                        context, "net", "adv-api-fail",
                        "200", "success", arrayMapOf, true, 1
                )
                val actionBuilder = UTClickAction().startBuild()
                val utBlock = actionBuilder.buildUTBlock("advClick")
                val positionBuilder = utBlock.builderUTPosition(utPosition)
                val pageIdBuilder = positionBuilder.buildUTPageId(utPageId)
                val action: BaseAction = pageIdBuilder.buildUTKey("requestResult", "success").commit()
                TrackHelper.trackAction(context, action)
            }
        })
    }

    internal class AdvResponseParser : JsonResponseParser<Any>() {
        override fun onSimpleParse(body: String?): Any? {
            return Any()
        }
    }

    fun execute() {
        // A new engine is created per call, while the builder and its callback are shared across
        // calls on this instance.
        val quanotoRequestEngine = QuanotoRequestEngine()
        quanotoRequestEngine.get(requestBuilder)
    }
}
