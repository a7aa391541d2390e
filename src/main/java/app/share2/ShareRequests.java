/*
 * Builds and posts two gateway requests about sharing goods, each through a new
 * QuanotoRequestEngine. Each RequestBuilder holds the gateway host, a path, a map body, a parser
 * and a callback. fetchShareInfo wraps goodsId and the limited-purchase flag in appGoodsShareParam
 * and keeps only the shareInfo field of the response. checkShareProfit wraps goodsId and reqFrom
 * in req and parses the whole result as ShareProfitNew. Both callbacks tolerate a null caller
 * callback and turn a null parsed result into onError with code 0.
 */
package app.share2;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.share.model.ShareProfitNew;
import com.quanoto.goodsdetail.model.ShareInfo;

import app.util.ParseUtils;
import app.util.StringHelper;
import app.json.TimedJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareRequests {
    /**
     * 获取分享数据
     *
     * @param goodsId                商品ID
     * @param isLimitedPurchaseSale  是否限购
     * @param callback               回调
     */
    public static void fetchShareInfo(String goodsId, boolean isLimitedPurchaseSale, final CallbackHolder.Callback2<ShareInfo> callback) {
        Map<String, Object> appGoodsShareParam = new HashMap<>();
        // If ParseUtils.parseLong throws, the stack trace is printed and the nested map stays
        // empty, because the flag is put only after the id. The request is still sent.
        try {
            appGoodsShareParam.put("goodsId", ParseUtils.parseLong(goodsId));
            appGoodsShareParam.put("limitedPurchaseSale", isLimitedPurchaseSale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("appGoodsShareParam", appGoodsShareParam);

        RequestBuilder<ShareInfo> requestBuilder = new RequestBuilder<ShareInfo>();
        requestBuilder.setMethod(ApiHosts.getGatewayHost()).setBody(body).setDomain("/gw/goods/shareInfo")
                .setParser(new JsonResponseParser<ShareInfo>() {
                    @Override
                    public ShareInfo onSimpleParse(String resultStr) throws Exception {
                        // optString reads the shareInfo field as text, which TimedJson then
                        // converts into ShareInfo; the rest of the response is discarded.
                        String shareInfo = new JSONObject(resultStr).optString("shareInfo");
                        return TimedJson.parseBean(shareInfo, ShareInfo.class);
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<ShareInfo>() {
            @Override
            public void onError(int errorCode, String msg, Object extraInfo) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(ShareInfo data) {
                if (data != null) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    // Routing a null result through onError means the caller gets onFail with code
                    // 0 rather than onSuccess with null.
                    onError(0, "data is invalidate", null);
                }
            }
        });
        new QuanotoRequestEngine().post(requestBuilder);
    }

    /**
     * 检测分享赢
     *
     * @param goodsId  商品id
     * @param reqFrom  请求来源
     * @param callback 回调
     */
    public static void checkShareProfit(String goodsId, int reqFrom, final CallbackHolder.SafeCallback<ShareProfitNew> callback) {
        long goodsIdValue = 0;
        try {
            // An id rejected by isValidString or not parseable as a long becomes 0, so the request
            // is still sent, with goodsId 0.
            goodsIdValue = StringHelper.isValidString(goodsId) ? Long.parseLong(goodsId) : 0;
        } catch (Exception e) {
        }
        Map<String, Object> requestParamsMap = new HashMap<>(1);
        Map<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("goodsId", goodsIdValue);
        paramsMap.put("reqFrom", reqFrom);
        requestParamsMap.put("req", paramsMap);
        RequestBuilder<ShareProfitNew> requestBuilder = new RequestBuilder<>();
        requestBuilder.setMethod(ApiHosts.getGatewayHost())
                .setBody(requestParamsMap)
                .setDomain("/gw/spv3/checkShareProfit")
                .setParser(ResponseParsers.objectParser(ShareProfitNew.class))
                .setCallback(new QuanotoRequestEngine.ResponseCallback<ShareProfitNew>() {
                    @Override
                    public void onError(int errorCode, String msg, Object extraInfo) {
                        if (callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess2(ShareProfitNew data) {
                        if (data != null) {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        } else {
                            // As above, a null ShareProfitNew reaches the caller as onFail with
                            // code 0 and the message data is invalidate.
                            onError(0, "data is invalidate", null);
                        }
                    }
                });
        // Results arrive only through the callback; the method returns as soon as the request is
        // posted.
        new QuanotoRequestEngine().post(requestBuilder);
    }
}
