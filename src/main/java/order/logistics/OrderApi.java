/*
 * Static methods that wrap order-related gateway endpoints: buy-again, physical-store cart add,
 * cancellation, delivery checks, order lists, recharge anti-spam SMS steps, frequent purchases,
 * invoice email, urging and cancel withdrawal. Each method turns plain arguments into a request
 * body, either a flat map or a fastjson JSONObject that nests a map under one wrapper key. It then
 * picks an endpoint path with setDomain, attaches a parser that turns the response body into the
 * callback's type, and hands the RequestBuilder to engine.post. Some parsers pull one named field
 * out with org.json and bind it with TimedJson, some bind the whole body, some return a raw string
 * or JSONObject, and a few methods attach no parser at all. Two methods adapt the engine's
 * ResponseCallback into a Callback2 that has onSuccess and onFail.
 */
package order.logistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.order.model.AntispamRechargeResult;
import com.quanoto.order.model.BatchCartView;
import com.quanoto.order.model.BuyAgainInfoModel;
import com.quanoto.order.model.CommentImmediateModel;
import com.quanoto.order.model.DeliveredCheckModel;
import com.quanoto.order.model.FrequentPurchaseModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.OrderExtendData;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderManagerModel;
import com.quanoto.order.model.UrgeOrderModel;
import com.quanoto.ultron.order.model.ButtonParamsModel;

import app.json.TimedJson;
import app.util.ObjectUtils;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static request helpers for order, cart and recharge calls on the gateway host. Each call builds
 * its own QuanotoRequestEngine and RequestBuilder, so no state is shared between calls. Results and
 * failures reach the caller only through the callback passed in.
 */
public class OrderApi extends CallbackHolder {
    /**
     * Builds a buy-again request from a loaded Gorder. The header fields come from the first order
     * in the list, while the goods are gathered from the items of every order. It returns silently
     * when gOrder is null or the first order's id is empty per StringHelper.isEmptyChars, so the
     * callback is never called in those cases.
     */
    public static void buyAgainGorder(Gorder gOrder, boolean isVirtualOrder, boolean isGorder, QuanotoRequestEngine.ResponseCallback<BatchCartView> callback) {
        if (gOrder == null) {
            return;
        }
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // Reads the response as a JSON object and takes its batchCartView field as a string;
        // optString yields an empty string when the field is absent. That string is then bound to
        // BatchCartView with TimedJson.
        JsonResponseParser<BatchCartView> parser = new JsonResponseParser<BatchCartView>() {
            @Override
            public BatchCartView onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                String batchCartViewStr = jsonObject.optString("batchCartView");
                return TimedJson.parseBean(batchCartViewStr, BatchCartView.class);
            }
        };
        RequestBuilder<BatchCartView> request = new RequestBuilder<>();
        Map<String, Object> orderBuyAgainInfo = new HashMap<>();
        // The order id is taken from the first order only. If it is empty, the engine and parser
        // created above are simply dropped and nothing is posted.
        String orderId = gOrder.getOrderListFirst().getOrderId();
        if (StringHelper.isEmptyChars(orderId) ) {
            return;
        }
        // gorderId is sent only for a grouped order; otherwise the key is absent from the body
        // rather than present with a null value.
        if (isGorder) {
            orderBuyAgainInfo.put("gorderId", gOrder.gorderId);
        }
        orderBuyAgainInfo.put("orderId", orderId);
        // Numeric order types are sent as strings, so orderType 2 becomes "2". isVirtualOrder
        // likewise becomes "true" or "false".
        orderBuyAgainInfo.put("orderType", String.valueOf(gOrder.getOrderListFirst().orderType));
        orderBuyAgainInfo.put("virtualOrderType", String.valueOf(gOrder.getOrderListFirst().virtualOrderType));
        orderBuyAgainInfo.put("virtualOrder", String.valueOf(isVirtualOrder));
        ArrayList<BuyAgainInfoModel> buyGoodsInfoList = new ArrayList<>();
        // Walks every order and every item in it, but copies only items whose goodsType is 0,
        // carrying over huanGou, goodsId and skuId. For example, two orders whose items have
        // goodsType 0, 1 and 0 yield a list of two entries.
        for (int j = 0; j < gOrder.orderList.size(); j++) {
            for (OrderItemList orderItemListDataModel : gOrder.orderList.get(j).getOrderItemList()) {
                if (orderItemListDataModel.goodsType == 0) {
                    BuyAgainInfoModel buyAgainInfoModel = new BuyAgainInfoModel();
                    buyAgainInfoModel.huanGou = orderItemListDataModel.huanGou;
                    buyAgainInfoModel.goodsId = orderItemListDataModel.goodsId;
                    buyAgainInfoModel.skuId = orderItemListDataModel.skuId;
                    buyGoodsInfoList.add(buyAgainInfoModel);
                }
            }
        }
        // The list is added even when no item matched, so buyGoodsInfoList is present in the body
        // as an empty array.
        orderBuyAgainInfo.put("buyGoodsInfoList", buyGoodsInfoList);
        com.alibaba.fastjson.JSONObject jsonObjectBody = new com.alibaba.fastjson.JSONObject();
        // The whole map is nested under orderBuyAgainInfo, the same wrapper that buyAgainByButton
        // uses for this endpoint.
        jsonObjectBody.put("orderBuyAgainInfo", orderBuyAgainInfo);
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/cart/mobile/buyAgain")
                .setParser(parser)
                .setBody(jsonObjectBody)
                .setCallback(callback);
        engine.post(request);
    }

    /**
     * Sends the same buy-again request as buyAgainGorder, but every field, the goods list
     * included, comes ready-made from a button's parameter model instead of being collected from
     * order items. It returns without calling the callback when model is null or its order id is
     * empty.
     */
    public static void buyAgainByButton(ButtonParamsModel model, boolean isVirtualOrder, boolean isGorder, QuanotoRequestEngine.ResponseCallback<BatchCartView> callBack) {
        if (model == null) {
            return;
        }
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // Parses exactly as in buyAgainGorder: the batchCartView field is extracted and bound to
        // BatchCartView.
        JsonResponseParser<BatchCartView> parser = new JsonResponseParser<BatchCartView>() {
            @Override
            public BatchCartView onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                String batchCartViewStr = jsonObject.optString("batchCartView");
                return TimedJson.parseBean(batchCartViewStr, BatchCartView.class);
            }
        };
        RequestBuilder<BatchCartView> request = new RequestBuilder<>();
        Map<String, Object> orderBuyAgainInfo = new HashMap<>();
        String orderId = model.getOrderId();
        if (StringHelper.isEmptyChars(orderId) ) {
            return;
        }
        if (isGorder) {
            orderBuyAgainInfo.put("gorderId", model.getGorderId());
        }
        orderBuyAgainInfo.put("orderId", orderId);
        orderBuyAgainInfo.put("orderType", String.valueOf(model.getOrderType()));
        orderBuyAgainInfo.put("virtualOrderType", String.valueOf(model.getVirtualOrderType()));
        orderBuyAgainInfo.put("virtualOrder", String.valueOf(isVirtualOrder));
        // The item parameters are passed through as the model supplies them, with no goodsType
        // filtering applied here.
        orderBuyAgainInfo.put("buyGoodsInfoList", model.getOrderItemParams());
        com.alibaba.fastjson.JSONObject jsonObjectBody = new com.alibaba.fastjson.JSONObject();
        jsonObjectBody.put("orderBuyAgainInfo", orderBuyAgainInfo);
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/cart/mobile/buyAgain")
                .setParser(parser)
                .setBody(jsonObjectBody)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Adds goods to one supplier's cart. The whole goods list travels inside a single cart item
     * entry with empty comboId and innerSource, and addSource is fixed at 1. The response body
     * reaches the callback unparsed, as a string.
     */
    public static void addSupplierCartItems(long supplierId, ArrayList<BuyAgainInfoModel> goodsList, QuanotoRequestEngine.ResponseCallback<String> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> frontCartParam = new HashMap<>();
        frontCartParam.put("supplierId", supplierId);
        frontCartParam.put("addSource", 1);
        com.alibaba.fastjson.JSONObject goodsItem = new com.alibaba.fastjson.JSONObject();
        goodsItem.put("comboId", "");
        goodsItem.put("innerSource", "");
        goodsItem.put("goodsList", goodsList);
        // cartItemList always holds exactly one entry, so every goods line shares that one item's
        // comboId and innerSource.
        ArrayList<com.alibaba.fastjson.JSONObject> cartItems = new ArrayList<>();
        cartItems.add(goodsItem);
        frontCartParam.put("cartItemList", cartItems);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("frontCartParam", frontCartParam);
        engine.post(new RequestBuilder<String>().setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/physicalstore/cart/add")
                .setBody(body)
                .setParser(new JsonResponseParser<String>() {
                    @Override
                    public String onSimpleParse(String response) throws Exception {
                        return response;
                    }
                }).setCallback(callBack));
    }

    /**
     * Posts the caller's params map as the body without adding keys. Only the cancelPage field of
     * the response is returned, or an empty string when that field is missing.
     */
    public static void cancelConfirmOrder(Map<String, String> params, QuanotoRequestEngine.ResponseCallback<String> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<String> parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                return jsonObject.optString("cancelPage");
            }
        };
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/confirmOrderCancelV310")
                .setBody(params)
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Fetches the delivered-order comment layer and converts the engine's callback into a
     * Callback2. Each branch checks callback2 for null, so passing null still sends the request
     * and the result is discarded.
     */
    public static void fetchDeliveredComment(String orderId, final Callback2<CommentImmediateModel> callback2) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // objectParser binds the response to CommentImmediateModel directly; no named field is
        // extracted first, unlike the hand-written parsers in this class.
        QuanotoResponseParser<CommentImmediateModel> parser = ResponseParsers.objectParser(CommentImmediateModel.class);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        RequestBuilder<CommentImmediateModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/comment/delivered/floatingLayer");
        builder.setBody(params);
        builder.setParser(parser);
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentImmediateModel>() {
            @Override
            public void onSuccess2(CommentImmediateModel model) {
                if (callback2 != null) {
                    callback2.onSuccess(model);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object errorData) {
                if (callback2 != null) {
                    callback2.onFail(errorCode, errorMsg);
                }
            }
        });
        engine.post(builder);
    }

    /**
     * Unlike most parsers here, the whole response body, not a nested field, is bound to
     * DeliveredCheckModel.
     */
    public static void checkDelivered(String orderId, QuanotoRequestEngine.ResponseCallback<DeliveredCheckModel> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        RequestBuilder<DeliveredCheckModel> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/checkDelivered")
                .setBody(params)
                .setParser(new JsonResponseParser<DeliveredCheckModel>() {
                    @Override
                    public DeliveredCheckModel onSimpleParse(String body) throws Exception {
                        return TimedJson.parseBean(body, DeliveredCheckModel.class);
                    }
                })
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Posts to whatever gateway path is given in api. It adds gorderId into the caller's own
     * params map, so that map keeps the key after the call. The full response becomes an org.json
     * JSONObject for callback2, and errors pass on code and message only. Both branches call
     * callback2 directly, so it must be non-null.
     */
    public static void postGorderRequest(String api, String gorderId, Map<String, String> params, final Callback2<JSONObject> callback2) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        params.put("gorderId", gorderId);
        RequestBuilder<JSONObject> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain(api)
                .setBody(params)
                .setParser(new JsonResponseParser<JSONObject>() {
                    @Override
                    public JSONObject onSimpleParse(String body) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess2(JSONObject data) {
                        callback2.onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Object errorObj) {
                        callback2.onFail(errorCode, errorMessage);
                    }
                });
        engine.post(request);
    }

    /**
     * Posts the given body map to the V340 order list endpoint and binds the whole response to
     * OrderManagerModel.
     */
    public static void getOrderList(Map<String, String> body, String pageFlag, QuanotoRequestEngine.ResponseCallback<OrderManagerModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        QuanotoResponseParser<OrderManagerModel>  parser = ResponseParsers.objectParser(OrderManagerModel.class);

        RequestBuilder<OrderManagerModel> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/getOrderListV340")
                .setBody(body)
                .setParser(parser)
                .setCallback(callback);
        engine.post(request);
    }

    /**
     * Sends no body at all. The response's appOrderExtendView field is extracted and bound to
     * OrderExtendData.
     */
    public static void getOrderExtendInfo(QuanotoRequestEngine.ResponseCallback<OrderExtendData> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<OrderExtendData> parser = new JsonResponseParser<OrderExtendData>() {
            @Override
            public OrderExtendData onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                String orderExtendInfo = jsonObject.optString("appOrderExtendView");
                return TimedJson.parseBean(orderExtendInfo, OrderExtendData.class);
            }
        };
        RequestBuilder<OrderExtendData> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/getOrderExtendInfo")
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Sends gid with type fixed to the string "0". No parser is attached, in line with the Void
     * callback type.
     */
    public static void checkOrder(String gid, QuanotoRequestEngine.ResponseCallback<Void> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("type", "0");
        RequestBuilder<Void> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/checkOrder")
                .setBody(params)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Builds the list parameters and delegates to getOrderList. listType is sent as pageNo, and
     * searchCond is added only when ObjectUtils.notEmpty accepts it.
     */
    public static void queryOrderList(String searchCond, int listType, int type, QuanotoRequestEngine.ResponseCallback<OrderManagerModel> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(listType));
        if (ObjectUtils.notEmpty(searchCond)) {
            params.put("searchCond", searchCond);
        }
        // type 1 selects the after-sale path string, and any other value selects the V340 one; the
        // chosen string is handed to getOrderList as its second argument.
        String api = type == 1 ? "/api/user/order/aftersale" : "/api/user/order?V340";
        getOrderList(params, api,callBack);
    }

    /**
     * Requests the orders of one grouped order and binds the response to OrderManagerModel.
     * gorderId is always sent, but orderId only when it is neither null nor empty; for example,
     * orderId "" leaves a body containing gorderId alone.
     */
    public static void getOrderSingleList(String gorderId, String orderId, QuanotoRequestEngine.ResponseCallback<OrderManagerModel> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        QuanotoResponseParser<OrderManagerModel> parser = ResponseParsers.objectParser(OrderManagerModel.class);
        RequestBuilder<OrderManagerModel> request = new RequestBuilder<>();

        Map<String, Object> params = new HashMap<>();
        params.put("gorderId", gorderId);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/getOrderSingleList")
                .setBody(params)
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Checks an SMS code for a recharge order. orderId and smsCode are nested under
     * rechargeAntispamParam, and the response's rechargeResult field is bound to
     * AntispamRechargeResult.
     */
    public static void checkAntispamRecharge(String orderId, String smsCode, QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<AntispamRechargeResult> parser = new JsonResponseParser<AntispamRechargeResult>() {
            @Override
            public AntispamRechargeResult onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                String rechargeAntispamParam = jsonObject.optString("rechargeResult");
                return TimedJson.parseBean(rechargeAntispamParam, AntispamRechargeResult.class);
            }
        };
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("smsCode", smsCode);
        body.put("rechargeAntispamParam", params);
        RequestBuilder<AntispamRechargeResult> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/anti/check")
                .setBody(body)
                .setParser(parser)
                .setCallback(callback);
        engine.post(request);
    }

    /**
     * Uses the same check endpoint and body shape as checkAntispamRecharge, but returns the
     * rechargeResult field as a raw string, empty when absent, leaving any parsing to the caller.
     */
    public static void checkRechargeSmsCode(String orderId, String smsCode, QuanotoRequestEngine.ResponseCallback<String> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<String> parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                return jsonObject.optString("rechargeResult");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("smsCode", smsCode);
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("rechargeAntispamParam", params);
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/anti/check")
                .setBody(json)
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Requests the recharge SMS through the send endpoint. Only orderId goes under
     * rechargeAntispamParam, and no parser is set.
     */
    public static void sendRechargeSms(String orderId, QuanotoRequestEngine.ResponseCallback<String> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("rechargeAntispamParam", params);
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/anti/send")
                .setBody(body)
                .setCallback(callback);
        engine.post(request);
    }

    /**
     * Verify counterpart of checkAntispamRecharge: no SMS code is sent, and the rechargeResult
     * field is bound to AntispamRechargeResult.
     */
    public static void verifyAntispamRecharge(String orderId, QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<AntispamRechargeResult> parser = new JsonResponseParser<AntispamRechargeResult>() {
            @Override
            public AntispamRechargeResult onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                String rechargeAntispamParam = jsonObject.optString("rechargeResult");
                return TimedJson.parseBean(rechargeAntispamParam, AntispamRechargeResult.class);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("rechargeAntispamParam", params);
        RequestBuilder<AntispamRechargeResult> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/anti/verify")
                .setBody(body)
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * Sends the same request as verifyAntispamRecharge but returns the rechargeResult field as an
     * unparsed string instead of a bean.
     */
    public static void verifyRechargeResult(String orderId, QuanotoRequestEngine.ResponseCallback<String> callBack) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        JsonResponseParser<String> parser = new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String body) throws Exception {
                JSONObject jsonObject = new JSONObject(body);
                return jsonObject.optString("rechargeResult");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("rechargeAntispamParam", params);
        RequestBuilder<String> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/anti/verify")
                .setBody(body)
                .setParser(parser)
                .setCallback(callBack);
        engine.post(request);
    }

    /**
     * scene is sent as an integer under param.sceneValue, and the whole response is bound to
     * FrequentPurchaseModel.
     */
    public static void getFrequentPurchase(int scene, QuanotoRequestEngine.ResponseCallback<FrequentPurchaseModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("sceneValue", scene);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("param", params);
        engine.post(new RequestBuilder<FrequentPurchaseModel>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/tradecenter/guide/frequent/entrence")
                .setBody(body)
                .setParser(ResponseParsers.objectParser(FrequentPurchaseModel.class))
                .setCallback(callback));
    }

    /**
     * Posts a flat body with no wrapper key and no parser, matching the Void callback. Note that
     * the invoiceNumber argument is sent under the key invoiceUrl.
     */
    public static void sendInvoiceEmail(String gorderId, String orderId, String invoiceNumber, String eMail, QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> param = new HashMap<>();
        param.put("gorderId", gorderId);
        param.put("orderId", orderId);
        param.put("invoiceUrl", invoiceNumber);
        param.put("email", eMail);
        RequestBuilder<Void> request = new RequestBuilder<>();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/sendOrderInvoiceEmail")
                .setBody(param)
                .setCallback(callback);
        engine.post(request);
    }

    public static void urgeOrder(String urgeDetailInfo, int type, String gOrderId, QuanotoRequestEngine.ResponseCallback<UrgeOrderModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // Binds the entire body with Gson rather than TimedJson, and no inner field is picked out
        // first.
        JsonResponseParser<UrgeOrderModel> parser = new JsonResponseParser<UrgeOrderModel>() {
            @Override
            public UrgeOrderModel onSimpleParse(String body) throws Exception {
                return new Gson().fromJson(body, UrgeOrderModel.class);
            }
        };
        // urgeDetailInfo is sent under the key orderId and type as an integer, and the map is then
        // wrapped in appUrgeOrderForm.
        Map<String,Object> params = new HashMap<>(4);
        params.put("orderId",urgeDetailInfo);
        params.put("type",type);
        params.put("gorderId",gOrderId);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("appUrgeOrderForm",params);
        engine.post(new RequestBuilder<UrgeOrderModel>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/urge")
                .setParser(parser)
                .setBody(body)
                .setCallback(callback));
    }

    /**
     * Sends gorderId and orderId as a flat body, with no wrapper object, and attaches no parser
     * for the Void callback.
     */
    public static void withdrawOrderCancel(String gorderId, String orderId, QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("gorderId", gorderId);
        params.put("orderId", orderId);
        engine.post(new RequestBuilder<Void>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/order/withdrawOrderCancelV414")
                .setBody(params)
                .setCallback(callback));
    }
}
