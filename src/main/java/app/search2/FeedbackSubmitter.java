package app.search2;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.feedback.model.FeedBackInfo;

/**
 * Sends the search result feedback form (search key, chosen problems, other problem text,
 * contact and the result srIds) to the gateway. The callback hears success with the raw reply
 * body, or the failure code and message.
 */
public class FeedbackSubmitter {

    private static final String PATH = "/gw/search/feedback/submit";

    public static void submitFeedback(final CallbackHolder.Callback2<Object> callback, FeedBackInfo info) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder();
        builder.setResponseParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String body) throws Exception {
                return body;
            }
        });
        builder.setResponseCallback(new QuanotoRequestEngine.NetCallback<Object>() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        builder.setPath(PATH);
        builder.setTrackPath(PATH);
        builder.setBody(info == null ? "{}" : JsonUtils.toJSONString(info));
        builder.setHost(ApiHosts.getGatewayHost());
        engine.sendRequest(builder);
    }
}
