/*
 * Sends the order comment requests: submitting and appending post a CommentAddJson body, and
 * querying sends a GET keyed by order id with the common headers. Each call creates its own
 * HttpRequests client. The raw JSONObject reply goes to a callback object made for that request,
 * which forwards it to the caller's ResultCallback.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.comment.order.model.CommentAddJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论相关
 */
public class CommentApi extends BaseApi {
    /**
     * 提交订单评论
     *
     * @param param the comment content
     */
    public void submitComment(CommentAddJson param, final ResultCallback<JSONObject> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/order/comment/";
        // null is passed where other post calls pass a header map, so no common headers are given
        // explicitly here.
        client.postJson("http://api.example",
                relativePath, null, param,
                relativePath, new CommentSubmitCallback(this, callback));
    }

    /**
     * 查询订单评论
     *
     * @param orderId the order ID
     */
    public void fetchComments(String orderId, ResultCallback<JSONObject> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/order/comment/";
        Map<String, String> param = new HashMap<String, String>();
        // orderId is the only query parameter, and a null id is put into the map as is.
        param.put("orderId", orderId);
        client.getWithHeaders(
                "http://api.example", relativePath,
                param, RequestHeaders.buildCommonHeaders(),
                relativePath, new CommentQueryCallback(this, callback));
    }

    /**
     * 追加评论
     *
     * @param param the param object
     */
    public void appendComment(CommentAddJson param, final ResultCallback<JSONObject> callback) {
        HttpRequests client = new HttpRequests();
        String relativePath = "/api/user/order/appendcomment";
        client.postJson("http://api.example",
                relativePath, null, param,
                relativePath, new CommentAppendCallback(this, callback));
    }

}
