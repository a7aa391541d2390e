/*
 * Turns a "klRequest" event into a POST through QuanotoRequestEngine and chains the outcome into a
 * further event. The body is the event's "param" object, and the response text is parsed into a
 * JSONObject. The success or fail callback then posts a new DMEvent, which is typed by the
 * "onSuccess" or "onFail" object and comes from this subscriber's component.
 */
package subscriber;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import app.json.TimedJson;
import app.util.ToastUtils;

/**
 * Posts the request the event describes ("host", "path", "param") and then sends the event named by
 * "onSuccess".type with the response, or by "onFail".type. Without an "onFail" a failure message is
 * shown as a toast. A blank host means the gateway host; a blank path sends nothing.
 */
public final class RequestEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klRequest";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        final JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        String host = data.getString("host");
        String path = data.getString("path");
        // The path is checked before the host default, so a missing path returns without looking
        // up the gateway host.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            host = ApiHosts.getGatewayHost();
        }
        new QuanotoRequestEngine().post(new RequestBuilder<JSONObject>()
                .setMethod(host)
                .setDomain(path)
                .setBody(data.getJSONObject("param"))
                .setParser(new JsonResponseParser<JSONObject>() {
                    @Override
                    public JSONObject onSimpleParse(String simpleBody) {
                        return TimedJson.parseJsonObject(simpleBody);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject response) {
                        // If onSuccess is absent or has no type, the response is dropped without
                        // notice.
                        sendNext(data.getJSONObject("onSuccess"), response);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        JSONObject onFail = data.getJSONObject("onFail");
                        // Only when no onFail is configured does the user see the error message,
                        // and only if it is non-empty.
                        if (onFail == null) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showTextToast(message);
                            }
                            return;
                        }
                        // The fail event carries no payload; the error code and message are not
                        // passed on.
                        sendNext(onFail, null);
                    }
                }));
    }

    /**
     * Posts one event whose type is next.type and whose data is response. A null next or blank
     * type posts nothing.
     */
    private void sendNext(JSONObject next, JSONObject response) {
        if (next == null || TextUtils.isEmpty(next.getString("type"))) {
            return;
        }
        postSingleEvent(new DMEvent(next.getString("type"), response, null), mComponent, null, null);
    }
}
