/*
 * Static helpers that each build a gateway POST request on a new request engine and hand the
 * outcome to the caller's callback. The banner and logistics-track responses are parsed from JSON
 * text into model beans through TimedJson. The pickup-code request sets no parser and is typed
 * Void. The logistics-track call picks its endpoint and body shape from the order status.
 */
package order.logistics;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.order.model.logistics.BannerModel;
import com.quanoto.order.model.logistics.LogisticsModel;

import app.json.TimedJson;

import java.util.HashMap;
import java.util.Map;

/**
 * API calls for order/logistics business layer.
 */
public class OrderApiClient extends CallbackHolder {

    /**
     * Fetch inviter banner for the one-invite-one promotion.
     */
    public static void fetchInviterBanner(QuanotoRequestEngine.ResponseCallback<BannerModel> callback) {
        // The engine is not kept, and the request carries no body, only the gateway host, path,
        // parser and callback.
        new QuanotoRequestEngine().post(
            new RequestBuilder<BannerModel>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/oneinviteone/getInviterBanner")
                .setParser(new JsonResponseParser<BannerModel>() {
                    // Declares Exception, so malformed response text surfaces as a thrown
                    // exception from this method rather than as a null result.
                    @Override
                    public BannerModel onSimpleParse(String textValue) throws Exception {
                        return TimedJson.parseBean(textValue, BannerModel.class);
                    }
                })
                .setCallback(callback));
    }

    /**
     * Fetch pickup code by order ID.
     */
    public static void fetchPickupCode(String orderId, String billNo, QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The key is lower-case "billno" while the order key is camel case; both values go in even
        // when null, since HashMap accepts null values.
        params.put("billno", billNo);
        engine.post(
                new RequestBuilder<Void>()
                        .setMethod(ApiHosts.getGatewayHost())
                        .setDomain("/gw/logistcs/track/getPickupCodeByOrderId")
                        .setBody(params)
                        .setCallback(callback));
    }

    /**
     * Fetch logistics track; orderStatus 4 queries the trade center with the params wrapped in "param".
     */
   public static void fetchLogisticsTrack(String gorderId, String orderId, int orderStatus,
                                           QuanotoRequestEngine.ResponseCallback<LogisticsModel.LogisticsPageModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<LogisticsModel.LogisticsPageModel> builder = new RequestBuilder<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("gorderId", gorderId);
        params.put("orderId", orderId);
        // Any status other than 4, including 0 or negative values, falls through to the flat map
        // on the track query path. Example: status 3 sends {gorderId, orderId} unwrapped.
        if (orderStatus == 4) {
            JSONObject body = new JSONObject();
            body.put("param", params);
            builder.setBody(body).setDomain("/gw/tradecenter/order/orderTrack");
        } else {
            builder.setBody(params).setDomain("/gw/logistcs/track/queryByOrderId");
        }
        // Host, parser and callback are applied after the branch, so both endpoints share them.
        builder.setMethod(ApiHosts.getGatewayHost())
                .setParser(new JsonResponseParser<LogisticsModel.LogisticsPageModel>() {
                    @Override
                    public LogisticsModel.LogisticsPageModel onSimpleParse(String textValue) throws Exception {
                        return TimedJson.parseBean(textValue, LogisticsModel.LogisticsPageModel.class);
                    }
                })
                .setCallback(callback);
        // Posting comes last, after the builder has its body, path, host, parser and callback.
        engine.post(builder);
    }

}
