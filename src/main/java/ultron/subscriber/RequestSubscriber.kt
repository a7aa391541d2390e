/*
 * Turns an event's fields into a KlRequestModel, posts it as a network request and feeds the
 * outcome back into the same trade event handler. On success the JSON response is dispatched as an
 * event of the onSuccess type. On error the onFail event is dispatched, or the message is shown as
 * a toast when no onFail is set.
 */
package ultron.subscriber

import com.alibaba.android.ultron.trade.event.BaseSubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.ultron.model.KlRequestModel
import com.taobao.android.ultron.datamodel.imp.DMEvent
import app.json.TimedJson
import app.util.ToastUtils

class RequestSubscriber : BaseSubscriber() {
    /**
     * Wraps a DMEvent in a new TradeEvent of the same type and dispatches it through the
     * presenter's trade event handler.
     */
    private fun sendDmEvent(event: DMEvent) {
        val newEvent: TradeEvent = mPresenter.tradeEventHandler.buildTradeEvent().setEventType(event.type)
        newEvent.setEventParams(event)
        mPresenter.tradeEventHandler.dispatchEvent(newEvent)
    }

    override fun onHandleEvent(event: TradeEvent?) {
        val idmEvent = getIDMEvent()
        if (idmEvent?.fields != null) {
            val model: KlRequestModel = TimedJson.parseBean(idmEvent.fields.toString(), KlRequestModel::class.java)
            // A blank host falls back to the gateway host, and a blank path skips the request
            // entirely.
            if (model.host.isBlank()) {
                model.host = ApiHosts.getGatewayHost()
            }
            if (!model.path.isBlank()) {
                QuanotoRequestEngine().post<JSONObject>(RequestBuilder<JSONObject>()
                        .setMethod(model.host).setDomain(model.path)
                        .setBody(model.param)
                        .setParser(ResponseParser())
                        .setCallback(
                            RequestCallback(
                                model,
                                this@RequestSubscriber
                            )
                        ))
            }
        }
    }

    /**
     * Parses the raw response body into a JSONObject for the callback.
     */
    private class ResponseParser : JsonResponseParser<JSONObject>() {
        override fun onSimpleParse(responseString: String): JSONObject {
            return TimedJson.parseJsonObject(responseString)
        }
    }

    /**
     * Holds the parsed model so that the callback can read the onSuccess and onFail event types
     * after the request returns.
     */
    private class RequestCallback(private val model: KlRequestModel, private val outer: RequestSubscriber) : QuanotoRequestEngine.ResponseCallback<JSONObject> {
        override fun onSuccess2(result: JSONObject?) {
            outer.sendDmEvent(DMEvent(model.onSuccess?.get("type") as String, result, null))
        }

        override fun onError(code: Int, msg: String?, extra: Any?) {
            // With no onFail entry and a non-blank message, the message is shown as a toast.
            // Otherwise the onFail event, if there is one, is dispatched with no data.
            if (model.onFail == null && !msg.isNullOrBlank()) {
                ToastUtils.showTextToast(msg)
            } else if (model.onFail != null) {
                outer.sendDmEvent(DMEvent(model.onFail?.get("type") as String, null, null))
            }
        }

    }

}
