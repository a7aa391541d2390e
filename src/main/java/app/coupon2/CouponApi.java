/*
 * Wraps the coupon network calls. Each static method fills a parameter map or JSON body, sets
 * host, path, parser and callback on a RequestBuilder, and posts it through a new
 * QuanotoRequestEngine, so calls share no state and may run in any order. Parsers turn the
 * response body into models with TimedJson, and some first pick out one field of the outer object.
 * Methods that take a CallbackHolder.Callback2 wrap it in a ResponseCallback that forwards errors
 * to onFail and results to onSuccess, and they skip both when the callback is null.
 */
package app.coupon2;

import android.text.TextUtils;

import account.ServiceRegistry;

import app.log2.ErrorReporter;
import indexing.IndexSource;
import app.json.TimedJson;

import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.coupon.model.CouponRecommendModule;
import com.quanoto.modules.coupon.model.CouponResponseModule;
import com.quanoto.coupon.model.CouponSuitGoods;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending CallbackHolder lets getUserCouponList name Callback2 without qualifying it. Every
 * method here is static.
 */
public class CouponApi extends CallbackHolder {
    /**
     * Posts redeemCode, loc and benefitType to the gateway redeem path and hands the callback the
     * CouponExchange parsed from the whole response body. Results and errors go straight to the
     * caller's callback with no null check here.
     */
    public static void redeemCouponWithLocAndBenefit(String couponCode, int loc, int benefitType, QuanotoRequestEngine.ResponseCallback<CouponExchange> callback) {
        Map<String, Object> params = new HashMap();
        params.put("redeemCode", couponCode);
        params.put("loc", loc);
        params.put("benefitType", benefitType);
        RequestBuilder<CouponExchange> request = new RequestBuilder();
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/user/coupon/redeemCoupon")
                .setBody(params)
                .setParser(new JsonResponseParser<CouponExchange>() {
                    @Override
                    public CouponExchange onSimpleParse(String json) {
                        return TimedJson.parseBean(json, CouponExchange.class);
                    }
                })
                .setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    public static void redeemCouponWithLoc(String couponCode, int loc, QuanotoRequestEngine.ResponseCallback<CouponExchange> callback) {
        // Sends the same request as redeemCouponWithLocAndBenefit with benefitType fixed at 0; for
        // example, ("ABC", 3, cb) sends {redeemCode: "ABC", loc: 3, benefitType: 0}.
        redeemCouponWithLocAndBenefit(couponCode, loc, 0, callback);
    }

    /**
     * Chooses the path by comparing type with the getSize() and getIndex() values of the
     * IndexSource service, and the first match wins: if both return the same number, the search
     * coupon path is used. The body is always just brandId.
     */
    public static void getBrandCoupons(int type, String brandId, QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder<List<BrandCoupon>> request = new RequestBuilder();
        Map<String, Object> params = new HashMap();
        params.put("brandId", brandId);
        // The endpoint depends on the caller type; unknown types get no request.
        String method = "";
        String domain = "";
        // The service is looked up again for each comparison, here and in the posting branch
        // below, so both pairs of checks must stay in step for the request to be posted with the
        // path chosen here.
        if (type == ServiceRegistry.getService(IndexSource.class).getSize()) {
            method = ApiHosts.getGatewayHost();
            domain = "/gw/search/brand/coupon4";
        } else if (type == ServiceRegistry.getService(IndexSource.class).getIndex()) {
            method = ApiHosts.getGatewayHost();
            domain = "/gw/actshow/brand/couponStatus";
        }
        request.setMethod(method).setDomain(domain).setParser(new JsonResponseParser<List<BrandCoupon>>() {
            @Override
            public List<BrandCoupon> onSimpleParse(String json) throws Exception {
                // Both paths are read the same way: the list sits under "coupon4BrandViews" in the
                // response object and is passed to TimedJson as a string.
                JSONObject jsonObject = new JSONObject(json);
                return TimedJson.parseList(jsonObject.optString("coupon4BrandViews"), BrandCoupon.class);
            }
        }).setCallback(callback);

        // Repeats the test above. When neither value matches, the callback is never invoked, so
        // callers must not wait on it.
        if (type == ServiceRegistry.getService(IndexSource.class).getSize()) {
            request.setBody(params);
            quanotoRequestEngine.post(request);
        } else if (type == ServiceRegistry.getService(IndexSource.class).getIndex()) {
            quanotoRequestEngine.post(request.setBody(params));
        }
    }

    /**
     * Shop counterpart of the brand search lookup: sends shopId to the shop coupon path and parses
     * the same "coupon4BrandViews" field into BrandCoupon items.
     */
    public static void getShopCoupons(String shopId, QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>> callback) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder<List<BrandCoupon>> request = new RequestBuilder();
        Map<String, Object> params = new HashMap();
        params.put("shopId", shopId);
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/search/shop/coupon4")
                .setParser(new JsonResponseParser<List<BrandCoupon>>() {
                    @Override
                    public List<BrandCoupon> onSimpleParse(String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        return TimedJson.parseList(jsonObject.optString("coupon4BrandViews"), BrandCoupon.class);
                    }
                })
                .setCallback(callback);
        request.setBody(params);
        quanotoRequestEngine.post(request);
    }

    /**
     * Redeems by scheme and code on the same path as redeemCouponWithLocAndBenefit, but without
     * loc or benefitType, and uses the shared object parser from ResponseParsers instead of an
     * inline one.
     */
    public static void redeemCoupon(String schemeId, String redeemCode, CallbackHolder.Callback2<CouponExchange> callback) {
        Map<String, Object> params = new HashMap();
        params.put("redeemCode", redeemCode);
        params.put("schemeId", schemeId);
        new QuanotoRequestEngine().post(new RequestBuilder<CouponExchange>()
                .setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/user/coupon/redeemCoupon")
                .setBody(params)
                .setParser(ResponseParsers.objectParser(CouponExchange.class))
                .setCallback(new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
                    @Override
                    public void onError(int code, String message, Object extra) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess2(CouponExchange couponExchange) {
                        if (callback != null) {
                            // A success with no parsed body becomes a failure with code -1. It is
                            // routed through onError, so the caller sees it through onFail rather
                            // than receiving a null result.
                            if (couponExchange != null) {
                                callback.onSuccess(couponExchange);
                            } else {
                                onError(-1, "data is invalidate", null);
                            }
                        }
                    }
                }));
    }

    /**
     * Posts the exchange model as a JSON string to the SP host's coupon path, which carries a
     * version query, instead of to the gateway.
     */
    public static void exchangeCoupon(ExchangeCouponJson exchangeJson, CallbackHolder.Callback2<CouponData> callback) {
        try {
            // Round-trips the model through TimedJson and org.json. If the string cannot be
            // reparsed, the JSONException is caught below, nothing is posted and the callback
            // never hears back.
            JSONObject paramsJson = new JSONObject(TimedJson.toJsonString(exchangeJson));

            RequestBuilder<CouponData> request2 = new RequestBuilder();
            request2.setMethod(ApiHosts.getSpHost());
            request2.setDomain("/api/user/coupon?V310");
            request2.setContentType("/api/user/coupon?V310");
            request2.setBody(paramsJson.toString());
            request2.setParser(new JsonResponseParser<CouponData>() {
                @Override
                public CouponData onSimpleParse(String json) {
                    // Empty bodies and parse failures both yield null, and onSuccess2 below
                    // forwards that null unchecked. Callers of exchangeCoupon must therefore
                    // handle a null CouponData in onSuccess, unlike callers of redeemCoupon.
                    if (TextUtils.isEmpty(json)) {
                        return null;
                    }
                    try {
                        return TimedJson.parseBean(json, CouponData.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

            request2.setCallback(new QuanotoRequestEngine.ResponseCallback<CouponData>() {
                @Override
                public void onError(int errorCode, String errorMsg, Object data) {
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess2(CouponData couponData) {
                    if (callback != null) {
                        callback.onSuccess(couponData);
                    }
                }
            });
            (new QuanotoRequestEngine()).post(request2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only redeemCode to the dispatch path and passes the caller's ResponseCallback through
     * unchanged, so null results and errors reach it directly.
     */
    public static void dispatchCoupon(String redeemCode, QuanotoRequestEngine.ResponseCallback<CouponData> callback) {
        RequestBuilder<CouponData> request = new RequestBuilder<>();
        Map<String, Object> params = new HashMap<>();
        params.put("redeemCode", redeemCode);
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/coupon/dispatchCoupon")
                .setBody(params)
                .setParser(new JsonResponseParser<CouponData>() {
                    @Override
                    public CouponData onSimpleParse(String json) throws Exception {
                        return TimedJson.parseBean(json, CouponData.class);
                    }
                })
                .setCallback(callback);
        new QuanotoRequestEngine().post(request);
    }

    /**
     * Goes through the engine's getLegacy call rather than post, with the code in an org.json
     * object, then applies the same null-to-failure rule as redeemCoupon.
     */
    public static void exchangeGoodsCoupon(String redeemCode, CallbackHolder.Callback2<CouponExchange> callback) {
        JSONObject params = new JSONObject();
        try {
            // With a literal key this put does not throw. A null redeemCode leaves the key out of
            // the object, and the request is sent either way.
            params.put("redeemCode", redeemCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new QuanotoRequestEngine().getLegacy("/api/user/goods/coupon", null, params, ResponseParsers.objectParser(CouponExchange.class),
                new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
                    @Override
                    public void onError(int code, String message, Object extra) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess2(CouponExchange couponExchange) {
                        if (callback != null) {
                            if (couponExchange != null) {
                                callback.onSuccess(couponExchange);
                            } else {
                                onError(-1, "data is invalidate", null);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the status as "type" and the page as "pageNo", all as strings, with a fixed page size
     * of 10; for example, status 1 and page 2 give {"type":"1","pageNo":"2","pageSize":"10"}.
     */
    public static void getUserCouponList(int status, int pageIndex, Callback2<CouponResponseModule> callback) {
        Map map = new HashMap();
        map.put("type", String.valueOf(status));
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        RequestBuilder<CouponResponseModule> request = new RequestBuilder();
        request.setBody(map);
        request.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/coupon/getUserCouponList").setParser(new JsonResponseParser<CouponResponseModule>() {
            @Override
            public CouponResponseModule onSimpleParse(String result) throws Exception {
                // The whole response body maps onto CouponResponseModule, and nothing here checks
                // for an empty body.
                return TimedJson.parseBean(result, CouponResponseModule.class);
            }
        }).setCallback(new QuanotoRequestEngine.ResponseCallback<CouponResponseModule>() {
            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(CouponResponseModule couponResponseModule) {
                if (callback != null) {
                    callback.onSuccess(couponResponseModule);
                }
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /**
     * The schemeId argument is sent under the key "couponId" and isCategoryCoupon as the number
     * "couponCategory". The goods list is read back from "suitGoodsList".
     */
    public static void getSuitCouponGoods(String schemeId, int isCategoryCoupon, QuanotoRequestEngine.ResponseCallback<List<CouponSuitGoods>> callback) {
        QuanotoRequestEngine quanotoRequestEngine = new QuanotoRequestEngine();
        RequestBuilder<List<CouponSuitGoods>> requestBuilder = new RequestBuilder<>();
        Map<String, Object> body = new HashMap();
        body.put("couponId", schemeId);
        body.put("couponCategory", isCategoryCoupon);
        requestBuilder.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/coupon/getSuitCouponGoods")
                .setBody(body)
                .setParser(new JsonResponseParser<List<CouponSuitGoods>>() {
                    @Override
                    public List<CouponSuitGoods> onSimpleParse(String json) throws Exception {
                        return TimedJson.parseList(new JSONObject(json).optString("suitGoodsList"), CouponSuitGoods.class);
                    }
                })
                .setCallback(callback);
        quanotoRequestEngine.post(requestBuilder);
    }

    /**
     * Builds the recommendation page model by hand, field by field, rather than through TimedJson
     * on the whole body.
     */
    public static void getCouponRecGoods(int pageNo, CallbackHolder.Callback2<CouponRecommendModule> callback) {
        Map<String, String> map = new HashMap();
        map.put("pageNum", String.valueOf(pageNo));
        RequestBuilder<CouponRecommendModule> request2 = new RequestBuilder();
        request2.setParser(new JsonResponseParser<CouponRecommendModule>() {
            @Override
            public CouponRecommendModule onSimpleParse(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CouponRecommendModule couponRecommendModule = new CouponRecommendModule();
                    // hasMore and pageNo are required: getInt throws if either is missing or not
                    // numeric. The catch below reports that through ErrorReporter and turns it
                    // into a null parse result.
                    couponRecommendModule.setHasMore(jsonObject.getInt("hasMore"));
                    couponRecommendModule.setPageNo(jsonObject.getInt("pageNo"));
                    // goodsList is optional; when it is absent, the module keeps whatever value
                    // its constructor gave it.
                    if (jsonObject.has("goodsList")) {
                        couponRecommendModule.setGoodsList(TimedJson.parseList(jsonObject.getString("goodsList"), GoodsWithCommentModel.class));
                    }
                    return couponRecommendModule;
                } catch (Exception ex) {
                    ErrorReporter.printIfDebug(ex);
                    return null;
                }
            }
        });
        request2.setCallback(new QuanotoRequestEngine.ResponseCallback<CouponRecommendModule>() {
            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(CouponRecommendModule couponRecommendModule) {
                if (callback != null) {
                    callback.onSuccess(couponRecommendModule);
                }
            }
        });
        // Host and path are set in the same chain that posts, so they are in place before the
        // request goes out.
        new QuanotoRequestEngine().post(request2.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/coupon/getCouponRecGoods"));
    }
}
