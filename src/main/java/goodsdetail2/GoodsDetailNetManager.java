/*
 * Static entry points that send goods and SKU requests and hand the parsed results to caller
 * callbacks. Each method builds a parameter map, often nested under goodsSkuParam. It then either
 * calls NetRequests.getWithParams with a model class, or fills a RequestBuilder with host, path,
 * body, a JsonResponseParser and a callback and posts it on a fresh QuanotoRequestEngine. Parsers
 * map response JSON with TimedJson.parseBean, sometimes parsing a nested object separately and
 * attaching it. The three methods taking a Context raise TrackHelper monitor alarms tagged with
 * goodsId and skuId on failure, and turn a null success into error -1.
 */
package goodsdetail2;

import android.content.Context;

import com.quanoto.goodsdetail.model.ListSkuModel;
import com.quanoto.modules.brick.component.CallbackHolder.Callback2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoRequestEngine.ResponseCallback;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsFloat;
import com.quanoto.sku.model.GoodsSkuData;
import com.quanoto.sku.model.SkuFloat;
import com.quanoto.sku.model.SkuGoodsDetail;

import app.goodsdetail.net.GoodsDetailDataManager;
import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.util.ObjectUtils;
import app.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailNetManager {

    /**
     * 浮层信息(全部)
     */
    public static void loadBuyLayerFloat(String goodsId, int num, String skuId, String month, ResponseCallback<BuyLayerData> callback) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("skuId", skuId);
            // Long.parseLong throws NumberFormatException for a null or non-numeric goodsId. The
            // catch below reports it through ErrorReporter, and the callback is then never called.
            data.put("goodsId", Long.parseLong(goodsId));
            data.put("num", num);
            // The response is parsed into BuyLayerData and arrives wrapped in a NetResult, which
            // onSuccess2 unwraps.
            NetRequests.getWithParams("/gw/goods/float", data, BuyLayerData.class, new ResponseCallback<NetResult<BuyLayerData>>() {
                @Override
                public void onError(int errorCode, String msg, Object extra) {
                    if (callback != null) {
                        callback.onError(errorCode, msg, extra);
                    }
                }

                @Override
                public void onSuccess2(NetResult<BuyLayerData> buyLayerDataNetResult) {
                    if (callback != null && buyLayerDataNetResult != null) {
                        // getBody() is forwarded even when it is null; only a null NetResult or a
                        // null callback skips the call.
                        callback.onSuccess2(buyLayerDataNetResult.getBody());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    //更新数量
    public static void loadQuantityVariation(String goodsId, int num, String skuId, ResponseCallback<BuyLayerData> callback) {
        Map<String, Object> goodsInfo = new HashMap<>();
        goodsInfo.put("skuId", skuId);
        // Unlike loadBuyLayerFloat, goodsId and num are sent as strings here, nested under
        // goodsSkuParam. For example, num 3 becomes "3".
        goodsInfo.put("goodsId", goodsId);
        goodsInfo.put("num", "" + num);
        Map<String, Object> params = new HashMap<>();
        params.put("goodsSkuParam", goodsInfo);
        QuanotoRequestEngine mEngine = new QuanotoRequestEngine();
        RequestBuilder<BuyLayerData> requestBuilder = new RequestBuilder();
        // The host goes to setMethod and the path to setDomain, the same pairing every
        // RequestBuilder in this class uses.
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        //sku接口
        requestBuilder.setDomain("/gw/goods/sku/float/quantity/variation");  // 接口地址
        requestBuilder.setBody(params);
        requestBuilder.setParser(new JsonResponseParser<BuyLayerData>() {
            @Override
            public BuyLayerData onSimpleParse(String jsonData) {
                if (jsonData == null) {
                    return null;
                }
                // The whole response is mapped onto BuyLayerData first. goodsFloat is then parsed
                // on its own below and overwrites whatever the field mapping produced.
                BuyLayerData buyLayerData = TimedJson.parseBean(jsonData, BuyLayerData.class);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                } catch (JSONException e) {
                    // A malformed response is only logged here; jsonObject stays null and
                    // goodsFloat keeps what the bean parse set.
                    e.printStackTrace();
                }
                String goodsFloat = null;
                if (jsonObject != null) {
                    goodsFloat = jsonObject.optString("goodsFloat");
                }
                // optString returns an empty string, not null, for a missing key, so this test is
                // false only when the JSON failed to parse.
                if (goodsFloat != null) {
                    buyLayerData.goodsFloat = TimedJson.parseBean(goodsFloat, GoodsFloat.class);
                }
                return buyLayerData;
            }
        });
        requestBuilder.setCallback(callback);
        // The caller's callback is attached directly, so it receives the BuyLayerData from the
        // parser as is.
        mEngine.post(requestBuilder);
    }

    public static void loadGoodsSku(String goodsId, String month, ResponseCallback<GoodsSkuData> callback) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("goodsId", Long.parseLong(goodsId));
            NetRequests.getWithParams("/gw/goods/goodsId/sku", data, ListSkuModel.class, new ResponseCallback<NetResult<ListSkuModel>>() {
                @Override
                public void onError(int errorCode, String msg, Object extra) {
                    if (callback != null) {
                        callback.onError(errorCode, msg, extra);
                    }
                }

                @Override
                public void onSuccess2(NetResult<ListSkuModel> skuBeanNetResult) {
                    // Success requires a non-null body and a non-null goods field. Every other
                    // case, including a null callback, is routed to onError with code -1, which
                    // itself does nothing for a null callback.
                    if (callback != null && skuBeanNetResult != null && skuBeanNetResult.getBody() != null && skuBeanNetResult.getBody().goods != null) {
                        callback.onSuccess2(skuBeanNetResult.getBody().goods);
                    } else {
                        onError(-1, "data is invalidate", null);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 根据 goodsId 和 skuId 获取 sku 详情数据
     */
    public static void loadSkuGoodsDetail(Context context, String skuId, String goodsId, int expectedOpenCardType, boolean hidePriceTags, Long businessLabel, Callback2<SkuGoodsDetail> callback) {
        Map<String, Object> goodsInfo = new HashMap<>();
        goodsInfo.put("goodsId", goodsId);
        goodsInfo.put("expectedOpenCardType", expectedOpenCardType);
        // skuId is sent only when StringHelper.isValidString accepts it, and hidePriceTags only
        // when it is true. businessLabel is always put, even when null.
        if (StringHelper.isValidString(skuId)) {
            goodsInfo.put("skuId", skuId);
        }
        if (hidePriceTags) {
            goodsInfo.put("hidePriceTags", hidePriceTags);
        }
        goodsInfo.put("businessLabel", businessLabel);
        Map<String, Object> params = new HashMap<>();
        params.put("goodsSkuParam", goodsInfo);

        RequestBuilder<SkuGoodsDetail> reqBuilder = new RequestBuilder<>();
        reqBuilder.setMethod(ApiHosts.getGatewayHost());
        reqBuilder.setBody(params);
        //sku接口
        reqBuilder.setDomain("/gw/goods/skuV450");  // 接口地址
        reqBuilder.setParser(new JsonResponseParser<SkuGoodsDetail>() {
            @Override
            public SkuGoodsDetail onSimpleParse(String jsonData) throws Exception {
                if (ObjectUtils.isEmpty2(jsonData)) {
                    return null;
                }
                // new JSONObject throws on malformed text. Since onSimpleParse is declared to
                // throw, the exception propagates out of the parser.
                JSONObject skuJson = new JSONObject(jsonData);
                // A response without a sku key yields null rather than an empty model.
                if (!skuJson.has("sku")) {
                    return null;
                }
                String jsonStr = skuJson.optString("sku");
                // Only the sku sub-object is mapped onto SkuGoodsDetail; other top-level fields
                // are dropped.
                return TimedJson.parseBean(jsonStr, SkuGoodsDetail.class);
            }
        });

        reqBuilder.setCallback(new ResponseCallback<SkuGoodsDetail>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // 拼接上报字段，商品id、skuId，接口返回code
                String uploadMsg = "goodsId:" + goodsId + ";skuId:" + skuId + ";code:" + errorCode + ";msg:" + msg;
                // The alarm is sent before the callback check, so failures are tracked even when
                // there is no listener.
                TrackHelper.sendMonitorAlarmBoxed(context, "sku", "goods_chain", "Gw_Sku", "GoodsDetailNetManager::loadGoodsDataBySkuIdNew()", String.valueOf(errorCode), uploadMsg, false, false);
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(SkuGoodsDetail data) {
                if (callback != null) {
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        // A null model is reported as error -1, which also raises the monitor
                        // alarm. With a null callback, nothing happens at all.
                        onError(-1, "data is invalidate", null);
                    }
                }
            }
        });
        new QuanotoRequestEngine().post(reqBuilder);
    }

    /**
     * 根据 goodsId 和 skuId 获取 sku 组合信息
     */
    public static void loadSkuCombineInfo(Context context, String skuId, String goodsId, int expectedOpenCardType, boolean hidePriceTags, Long businessLabel, Callback2<SkuGoodsDetail> callback) {
        Map<String, Object> goodsInfo = new HashMap<>();
        goodsInfo.put("goodsId", goodsId);
        goodsInfo.put("expectedOpenCardType", expectedOpenCardType);
        if (StringHelper.isValidString(skuId)) {
            goodsInfo.put("skuId", skuId);
        }
        if (hidePriceTags) {
            goodsInfo.put("hidePriceTags", hidePriceTags);
        }
        goodsInfo.put("businessLabel", businessLabel);
        Map<String, Object> goodsSkuParam = new HashMap<>();
        goodsSkuParam.put("goodsSkuParam", goodsInfo);
        // This body nests goodsSkuParam plus goodsDetailSkuReq=true inside dynamicParam and
        // repeats goodsId in magicCommonArgs. For goods id 12, that gives
        // {dynamicParam:{goodsSkuParam:{goodsId:"12",...},goodsDetailSkuReq:true},magicCommonArgs:{goodsId:"12"}}.
        goodsSkuParam.put("goodsDetailSkuReq", true);
        Map<String, Object> magicCommonArgs = new HashMap<>();
        magicCommonArgs.put("goodsId", goodsId);

        Map<String, Object> params = new HashMap<>();
        params.put("dynamicParam", goodsSkuParam);
        params.put("magicCommonArgs", magicCommonArgs);

        RequestBuilder<SkuFloat> reqBuilder = new RequestBuilder<>();
        // The host comes from GoodsDetailDataManager.getMtopHost, not the gateway host that
        // loadSkuFloat uses for the same path.
        reqBuilder.setMethod(GoodsDetailDataManager.getMtopHost());
        reqBuilder.setBody(params);
        //sku接口
        reqBuilder.setDomain("/gw/goods/sku/combine/float/info");  // 接口地址
        reqBuilder.setParser(new JsonResponseParser<SkuFloat>() {
            @Override
            public SkuFloat onSimpleParse(String jsonData) {
                SkuFloat skuFloat = null;
                if (ObjectUtils.isEmpty2(jsonData)) return skuFloat;
                // Any parse exception is swallowed and leaves skuFloat null; if that null reaches
                // onSuccess2, it becomes error -1.
                try {
                    SkuFloat skuCombineInfo = TimedJson.parseBean(jsonData, SkuFloat.class);
                    skuFloat = skuCombineInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return skuFloat;
            }
        });

        reqBuilder.setCallback(new ResponseCallback<SkuFloat>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // 拼接上报字段，商品id、skuId，接口返回code
                String uploadMsg = "goodsId:" + goodsId + ";skuId:" + skuId + ";code:" + errorCode + ";msg:" + msg;
                TrackHelper.sendMonitorAlarmBoxed(context, "sku", "goods_chain", "Gw_Sku", "GoodsDetailNetManager::loadDataBySkuIdNew()", String.valueOf(errorCode), uploadMsg, false, false);
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(SkuFloat data) {
                if (callback != null) {
                    if (data != null) {
                        // The caller receives only the SKU part from getSkuInfo, which may itself
                        // be null. A success alarm with code "0" follows, with its last flag true,
                        // unlike the failure alarms.
                        callback.onSuccess(data.getSkuInfo());
                        TrackHelper.sendMonitorAlarmBoxed(context, "sku", "goods_chain", "Gw_Sku", "GoodsDetailNetManager::loadDataBySkuIdNew()", String.valueOf(0), null, false, true);

                    } else {
                        onError(-1, "data is invalidate", null);
                    }
                }
            }
        });
        new QuanotoRequestEngine().post(reqBuilder);
    }

    public static void loadSkuFloat(Context context, String skuId, String goodsId, int expectedOpenCardType, boolean hidePriceTags, int num, Callback2<SkuFloat> callback) {
        Map<String, Object> goodsInfo = new HashMap<>();
        goodsInfo.put("goodsId", goodsId);
        goodsInfo.put("expectedOpenCardType", expectedOpenCardType);
        if (StringHelper.isValidString(skuId)) {
            goodsInfo.put("skuId", skuId);
        }
        // num is always sent here, as an int rather than the string form used in
        // loadQuantityVariation.
        goodsInfo.put("num", num);
        if (hidePriceTags) {
            goodsInfo.put("hidePriceTags", hidePriceTags);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("goodsSkuParam", goodsInfo);

        RequestBuilder<SkuFloat> reqBuilder = new RequestBuilder<>();
        reqBuilder.setMethod(ApiHosts.getGatewayHost());
        reqBuilder.setBody(params);
        //sku接口
        reqBuilder.setDomain("/gw/goods/sku/combine/float/info");  // 接口地址

        reqBuilder.setParser(new JsonResponseParser<SkuFloat>() {
            @Override
            public SkuFloat onSimpleParse(String jsonData) {
                SkuFloat skuFloat = null;
                if (ObjectUtils.isEmpty2(jsonData)) return skuFloat;
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // floatInfo is parsed twice: once into BuyLayerData, then again to extract its
                    // goodsFloat object, which is parsed separately and attached.
                    String floatInfo = jsonObject.optString("floatInfo");
                    BuyLayerData buyLayerData = TimedJson.parseBean(floatInfo, BuyLayerData.class);
                    if (buyLayerData != null) {
                        floatInfo = new JSONObject(floatInfo).optString("goodsFloat");
                        buyLayerData.goodsFloat = TimedJson.parseBean(floatInfo, GoodsFloat.class);
                    }
                    // The whole response becomes the SkuFloat, and its float info is then replaced
                    // by the BuyLayerData built above, so the separately parsed goodsFloat is what
                    // callers see.
                    skuFloat = TimedJson.parseBean(jsonData, SkuFloat.class);
                    if (buyLayerData != null) {
                        skuFloat.setFloatInfo(buyLayerData);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught. On it, the method returns whatever skuFloat
                    // holds, which is null if the failure came before the full parse.
                    e.printStackTrace();
                }
                return skuFloat;
            }
        });

        reqBuilder.setCallback(new ResponseCallback<SkuFloat>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // 拼接上报字段，商品id、skuId，接口返回code
                String uploadMsg = "goodsId:" + goodsId + ";skuId:" + skuId + ";code:" + errorCode + ";msg:" + msg;
                TrackHelper.sendMonitorAlarmBoxed(context, "sku", "goods_chain", "Gw_Sku", "GoodsDetailNetManager::skuFloat()", String.valueOf(errorCode), uploadMsg, false, false);
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(SkuFloat data) {
                if (callback != null) {
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        onError(-1, "data is invalidate", null);
                    }
                }
            }
        });
        new QuanotoRequestEngine().post(reqBuilder);
    }

}
