package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.modules.goodsdetail.model.ShareMark;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.goods.AddCartInterceptData;
import com.quanoto.spring.model.goods.BuyLayerData;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.model.goods.RecommendGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PreferenceUtils;

/**
 * Requests of the spring goods-detail page: the detail itself ({@code /api/product/{id}} with the
 * source type and refer), the barrage notes, the CPS share link, and the upload of the share marks
 * kept in the preferences under "share_marks". A failure's code and message go to onFailure.
 */
public class GoodsApi {

    static final String HOST = "http://api.example";

    public void getGoodsDetail(String goodsId, int sourceType, String refer, final ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sourceType", String.valueOf(sourceType));
        if (refer != null) {
            params.put("refer", refer);
        }
        new HttpRequests().getWithHeaders(HOST, "/api/product/" + goodsId, params,
                RequestHeaders.buildCommonHeaders(), "/api/product/", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        GoodsDetail detail;
                        try {
                            detail = JSON.parseObject(body.toString(), GoodsDetail.class);
                        } catch (Exception e) {
                            callback.onFailure(-90001, e.getMessage());
                            return;
                        }
                        callback.onSuccess(detail);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }

    /** The barrage notes shown over the detail page ({@code /api/product/barrage}), as a list of BarrageEntity. */
    public void getBarrageList(final ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().getWithHeaders(HOST, "/api/product/barrage", null,
                RequestHeaders.buildCommonHeaders(), "/api/product/barrage", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        List<BarrageEntity> list;
                        try {
                            JSONArray array = body.optJSONArray("barrageList");
                            list = JSON.parseArray(array != null ? array.toString() : "[]", BarrageEntity.class);
                        } catch (Exception e) {
                            callback.onFailure(-90001, e.getMessage());
                            return;
                        }
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }

    /** The goods recommended instead of a sold-out or offline goods ({@code /api/product/{id}/recommend}), as RecommendGoods. */
    public static void getRecommendGoods(long goodsId, final ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().getWithHeaders(HOST, "/api/product/" + goodsId + "/recommend", null,
                RequestHeaders.buildCommonHeaders(), "/api/product/recommend", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        RecommendGoods goods;
                        try {
                            goods = JSON.parseObject(body.toString(), RecommendGoods.class);
                        } catch (Exception e) {
                            callback.onFailure(-90001, e.getMessage());
                            return;
                        }
                        callback.onSuccess(goods);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }

    /** The CPS share link of a goods ({@code /api/user/cps/share}); the answer is handed on as it came. */
    public static void getShareUrl(String goodsId, final ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        new HttpRequests().getWithHeaders(HOST, "/api/user/cps/share", params,
                RequestHeaders.buildCommonHeaders(), "/api/user/cps/share", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }

    /** Sends the stored share marks ({@code /api/user/sharemark}); they are cleared once the server took them. */
    @SuppressWarnings("unchecked")
    public static void uploadShareMarks() {
        List<ShareMark> marks = (List<ShareMark>) PreferenceUtils.readObject("share_marks");
        if (marks == null || marks.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("shareMarks", JSON.toJSONString(marks));
        new HttpRequests().post(HOST, "/api/user/sharemark", params,
                RequestHeaders.buildCommonHeaders(), "/api/user/sharemark", new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        PreferenceUtils.saveObject("share_marks", null);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
    }
    /**
     * The buy layer of a goods for buying num pieces of skuId now
     * ({@code /api/goods/{id}/buyLayer}), as BuyLayerData; a member alert in it stops the buy.
     */
    public static void getBuyLayer(String goodsId, int num, String skuId, final ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("num", String.valueOf(num));
        params.put("skuId", skuId);
        new HttpRequests().getWithHeaders(HOST, "/api/goods/" + goodsId + "/buyLayer", params,
                RequestHeaders.buildCommonHeaders(), "/api/goods/buyLayer", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        BuyLayerData data;
                        try {
                            data = JSON.parseObject(body.toString(), BuyLayerData.class);
                        } catch (Exception e) {
                            callback.onFailure(-90001, e.getMessage());
                            return;
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }

    /** Reads the answer of the member check before adding to the cart as AddCartInterceptData. */
    public static class AddCartCheckParser implements HttpRequests.ResponseParser {
        @Override
        public Object parse(JSONObject body) throws Exception {
            return JSON.parseObject(body.toString(), AddCartInterceptData.class);
        }
    }

    /** Hands the member check's parsed answer, or its failure, on to a ResultCallback. */
    public static class AddCartCheckCallback implements HttpRequests.HttpCallback {
        private final ResponseCallbacks.ResultCallback callback;

        public AddCartCheckCallback(ResponseCallbacks.ResultCallback callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object obj) {
            callback.onSuccess(obj);
        }

        @Override
        public void onFailure(int code, String msg, Object obj) {
            callback.onFailure(code, msg);
        }
    }
    /**
     * A page of a goods' comments ({@code /api/comment}, ten a page). A featured comment or trial
     * report id, when given, is sent along so the server puts it first. The answer goes on as it
     * came, to be read by CommentPage.
     */
    public static void getComments(String goodsId, String commentId, String trialReportId, int pageNo,
                                   final ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "10");
        if (commentId != null) {
            params.put("commentId", commentId);
        }
        if (trialReportId != null) {
            params.put("trialReportId", trialReportId);
        }
        new HttpRequests().post(HOST, "/api/comment", params,
                RequestHeaders.buildCommonHeaders(), "/api/comment", new HttpRequests.ResponseCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject body) {
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onFailure(errorCode, msg);
                    }
                });
    }
}
