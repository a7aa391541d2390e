package com.quanoto.modules.cart;

import android.content.Context;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.RequestBuilder;

import app.cart.CartGoodsHelper;

/**
 * Requests that cart page components ask for by path (the "klCartRequest" ultron event), sent to
 * the gateway host like {@link CartRequests}, but parsed by the caller's own parser.
 */
public final class CartRequestHelper {

    private CartRequestHelper() {
    }

    /**
     * The request data goes as the body: {@code body} when given, otherwise {@code params} (the
     * event's params object). Every request carries the cart track params, as in CartRequests.
     */
    public static <T> void request(String path, Object body, Object params, QuanotoResponseParser<T> parser,
                                   QuanotoRequestEngine.ResponseCallback<T> callback) {
        RequestBuilder<T> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath(path);
        builder.setBody(body != null ? body : params);
        builder.setParams(CartTrackParams.getTrackParams());
        builder.setParser(parser);
        builder.setCallback(callback);
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * The cart page that hosts the given context, or null when the context shows no cart.
     */
    public static CartUltronFragment getCartHost(Context context) {
        return CartGoodsHelper.findCartFragment(context);
    }
}
