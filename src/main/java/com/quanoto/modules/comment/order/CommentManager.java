package com.quanoto.modules.comment.order;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CommentApi;

import org.json.JSONObject;

/**
 * Loads an order's goods to comment on through the order comment query ({@link CommentApi}) and
 * reads its body as an {@link OrderComment}.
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
}
