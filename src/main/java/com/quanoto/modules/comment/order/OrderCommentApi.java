package com.quanoto.modules.comment.order;

import com.quanoto.modules.comment.order.model.GiveCommentData;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment form's data for one goods: its banner, bean tips and the problems a low score may
 * name. A gateway request; the body is the goods id in a form, as the gateway takes it.
 */
final class OrderCommentApi {
    private OrderCommentApi() {
    }

    static void fetchProblemList(String goodsId, QuanotoRequestEngine.NetCallback<GiveCommentData> callback) {
        Map<String, Object> form = new HashMap<>();
        form.put("goodsId", goodsId);
        Map<String, Object> body = new HashMap<>();
        body.put("commentInitForm", form);
        RequestBuilder<GiveCommentData> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath("/gw/comment/init");
        builder.setBody(body);
        builder.setParser(ResponseParsers.objectParser(GiveCommentData.class));
        builder.setCallback(callback);
        new QuanotoRequestEngine().post(builder);
    }
}
