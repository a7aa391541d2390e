/*
 * Fetches the card info for one after-sale order by posting a JSON request to the gateway host,
 * then hands the result to the caller's callback. The single static method builds a parser, a
 * callback bridge and a request body, then posts. The parser pulls the cardInfo object out of the
 * response, and both success and failure reach the CallbackHolder callback, which may be null.
 */
package app.aftersale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.qiyu.model.CardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardInfoLoader {
    public static void fetchCardInfo(int entryType, String gorderId,
                                     String orderId, String orderItemId,
                                     final String goodsId,
                                     final CallbackHolder.Callback2<CardInfo> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<CardInfo> builder = new RequestBuilder<>();
        builder.setParser(new JsonResponseParser<CardInfo>() {

            @Override
            public CardInfo onSimpleParse(String raw) throws Exception {
                // A null body, or one with no cardInfo key, yields null rather than throwing.
                CardInfo info = null;
                if (raw == null) {
                    return null;
                }
                JSONObject root = new JSONObject(raw);
                if (root.has("cardInfo")) {
                    // cardInfo is read back as a string and deserialized into CardInfo with
                    // fastjson.
                    info = JSON.parseObject(root.getString("cardInfo"), CardInfo.class);
                }
                return info;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CardInfo>() {
            @Override
            public void onError(int code, String reason, Object extra) {
                // Both callback paths check for null, so a caller may pass no callback and the
                // request is still sent.
                if (callback != null) {
                    callback.onFail(code, reason);
                }
            }

            @Override
            public void onSuccess2(CardInfo cardInfo) {
                if (callback != null) {
                    callback.onSuccess(cardInfo);
                }
            }
        });
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("entryType", entryType);
        params.put("gorderId", gorderId);
        params.put("orderId", orderId);
        // goodsId is sent as an int, so "123" becomes 123. An empty value, or one that does not
        // parse such as "12a", leaves the key out of the request.
        if (!TextUtils.isEmpty(goodsId)) {
            try {
                params.put("goodsId", Integer.parseInt(goodsId));
            } catch (Exception e) {

            }
        }
        params.put("orderItemId", orderItemId);

        // setMethod receives the gateway host and setDomain the endpoint path; together they give
        // the target of the post.
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/aftersale/csshunt/getcardinfo");
        // The fields are nested under a single request key, so the posted body is {"request":
        // {entryType, gorderId, orderId, goodsId, orderItemId}}.
        body.put("request", params);
        builder.setBody(body);
        engine.post(builder);
    }
}
