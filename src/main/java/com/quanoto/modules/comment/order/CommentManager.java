package com.quanoto.modules.comment.order;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.comment.detail.model.AppReplyCommentSolvedForm;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.modules.comment.order.model.GiveCommentData;
import com.quanoto.modules.comment.order.model.GoodsAndComment;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CommentApi;

import org.json.JSONException;
import org.json.JSONObject;

import framework.common.modules.component.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an order's goods to comment on through the order comment query ({@link CommentApi}) and
 * reads its body as an {@link OrderComment}; one comment's detail (the single comment page's request,
 * read as a {@link GoodsAndComment}); marking a service reply resolved or not.
 */
public class CommentManager {

    public static void requestOrderComment(String orderId, final RequestCallbacks.RequestCallback2<OrderComment> callback) {
        new CommentApi().fetchComments(orderId, new BaseApi.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess(body == null ? null : JsonUtils.parseObject(body.toString(), OrderComment.class));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * The same query for the other version's comment screens: the callback receives the
     * {@link OrderComment}, or the error code and message through onFailure.
     */
    public void getOrderComment(String orderId, final ResponseCallbacks.ResultCallback<OrderComment> callback) {
        requestOrderComment(orderId, new RequestCallbacks.RequestCallback2<OrderComment>() {
            @Override
            public void onSuccess(OrderComment orderComment) {
                callback.onSuccess(orderComment);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** The single comment request (/api/comment/view with commentId); the caller sends it. */
    public static RequestBuilder<GoodsAndComment> getCommentDetail(String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        RequestBuilder<GoodsAndComment> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getSpHost());
        request.setPath("/api/comment/view");
        request.setParams(params);
        request.setHeaders(RequestHelper.getCommonParams());
        request.setParser(new JsonResponseParser<GoodsAndComment>() {
            @Override
            public GoodsAndComment onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, GoodsAndComment.class);
            }
        });
        return request;
    }

    /** Tells the server whether the user found a service reply solved (form.solved 2) or not (1). */
    public static void replyCommentSolved(AppReplyCommentSolvedForm form, final RequestCallbacks.DataCallback callback) {
        JSONObject body = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("goodsCommentId", form.goodsCommentId);
            json.put("goodsCommentReplyId", form.goodsCommentReplyId);
            json.put("solved", form.solved);
            body.put("appReplyCommentSolvedForm", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder<JSONObject> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath("/gw/comment/reply/solved");
        request.setBody(body);
        request.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                callback.onFail(errorCode, errorMsg);
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    /**
     * The comment form's data for one ordered goods (the same /gw/comment/init query as the
     * problem list, with the order and sku); the form's fragment sends it through its loader.
     */
    public static RequestBuilder<GiveCommentData> postGiveCommentData(String goodsId, String orderId, String skuId) {
        Map<String, Object> form = new HashMap<>();
        form.put("goodsId", goodsId);
        form.put("orderId", orderId);
        form.put("skuId", skuId);
        Map<String, Object> body = new HashMap<>();
        body.put("commentInitForm", form);
        RequestBuilder<GiveCommentData> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath("/gw/comment/init");
        builder.setBody(body);
        builder.setParser(ResponseParsers.objectParser(GiveCommentData.class));
        return builder;
    }

    /**
     * Posts a comment (the same /api/user/order/comment/ submit as the order's comment screen);
     * a failure reaches onFailWithResult with its status and message.
     */
    public static void addComment(CommentAddJson comment, final ApiRequest.ApiCallback<JSONObject> callback) {
        new CommentApi().submitComment(comment, new BaseApi.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                // the submit call hands on only the status and message, no body
                callback.onFailWithResult(code, msg, null);
            }
        });
    }
}
