/*
 * Builds and posts two customer-service requests to the gateway host. requestEntrance sends a flat
 * map of the entry source and order ids, and the parsed CustomerEntrance goes straight to the
 * caller's ResponseCallback. requestServerShunt nests order data under entranceData inside a
 * request object and adapts the engine's error and success callbacks to a Callback2, skipping the
 * callback when it is null. Each call creates its own QuanotoRequestEngine.
 */
package customer.entrance;

import account.ServiceRegistry;

import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.customer.model.CustomerTokenModel;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

import app.customer.CustomerServiceEntrance;

/**
 * 客服Api
 *
 */
public class CustomerEntranceApi {
    /**
     * 请求客服入口
     *
     * @param callback  回调
     */
    public static void requestEntrance(int entryType, String goorderId, String orderId, QuanotoRequestEngine.ResponseCallback<CustomerEntrance> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();

        Map<String, String> parameter = new HashMap<>();
        // The int entry type is sent as a string because the body map holds only strings.
        parameter.put("entrySource", String.valueOf(entryType));
        // The goorderId argument is sent under the key "gorderId".
        parameter.put("gorderId", goorderId);
        parameter.put("orderId", orderId);

        RequestBuilder<CustomerEntrance> requestBuilder = new RequestBuilder<>();
        // The gateway host is passed through setMethod and the path through setDomain, and the
        // response is parsed into a CustomerEntrance object.
        requestBuilder.setBody(parameter)
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/aftersale/custserv/sourceSelect")
                .setParser(ResponseParsers.objectParser(CustomerEntrance.class));
        requestBuilder.setCallback(callback);
        requestEngine.post(requestBuilder);
    }

    /**
     * 请求客服分流网关
     *
     * @param host    qiyuDomain
     * @param callback 回调
     */
    public static void requestServerShunt(String host, int bizType, String orderId,
                                          String orderMailId, String goodsId,
                                          CallbackHolder.Callback2<CustomerTokenModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        QuanotoResponseParser<CustomerTokenModel> parser = ResponseParsers.objectParser(CustomerTokenModel.class);
        CustomerServiceEntrance entrance = ServiceRegistry.getService(CustomerServiceEntrance.class);
        RequestBuilder<CustomerTokenModel> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(parser);
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<CustomerTokenModel>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object tag) {
                // With a null callback, both failure and success are silently dropped.
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(CustomerTokenModel data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        Map<String, String> dataParas = new HashMap<>();
        dataParas.put("orderId", orderId);
        dataParas.put("aftersaleOrderId", orderMailId);
        dataParas.put("goodsId", goodsId);
        dataParas.put("attemptQuery", "");
        // The body has the shape {request: {entryType, qiyuDomain, entranceData: {orderId,
        // aftersaleOrderId, goodsId, attemptQuery}}}, so the outer maps hold Object values to
        // allow nesting.
        Map<String, Object> request = new HashMap<>();
        // bizType is sent as a number here, unlike the string entry source in requestEntrance.
        request.put("entryType", bizType);
        request.put("qiyuDomain", host);
        request.put("entranceData", dataParas);
        Map<String, Object> body = new HashMap<>();
        body.put("request", request);
        requestBuilder.setBody(body);
        requestBuilder.setDomain("/gw/aftersale/csshunt/selectServer");
        engine.post(requestBuilder);
    }
}
