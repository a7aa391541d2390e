package ab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.json.TimedJson;
import app.ralmerio.PelriToContext;
import app.util.ToastUtils;

/**
 * "klRequest": the first JSON object among the args describes the request with the fields the
 * app's other klRequest handlers read (RequestEventSubscriber, ultron RequestSubscriber): "host",
 * "path", "param", "onFail". A blank host means the gateway host; a blank path sends nothing. The
 * host of the DX view is told the outcome; a failure without "onFail" shows its message as a toast.
 */
public class RequestHandler extends DxEventHandler<JSONObject> {

    @Override
    public JSONObject parseArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        for (Object arg : args) {
            if (arg instanceof JSONObject) {
                return (JSONObject) arg;
            }
        }
        return null;
    }

    @Override
    public void handle(final PelriToContext context, final JSONObject request) {
        if (request == null) {
            return;
        }
        String path = request.getString("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String host = request.getString("host");
        if (TextUtils.isEmpty(host)) {
            host = ApiHosts.getGatewayHost();
        }
        new QuanotoRequestEngine().post(new RequestBuilder<JSONObject>()
                .setMethod(host)
                .setDomain(path)
                .setBody(request.getJSONObject("param"))
                .setParser(new JsonResponseParser<JSONObject>() {
                    @Override
                    public JSONObject onSimpleParse(String simpleBody) {
                        return TimedJson.parseJsonObject(simpleBody);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject response) {
                        notifyRenderer(context, true);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        if (request.getJSONObject("onFail") == null && !TextUtils.isEmpty(message)) {
                            ToastUtils.showTextToast(message);
                        }
                        notifyRenderer(context, false);
                    }
                }));
    }
}
