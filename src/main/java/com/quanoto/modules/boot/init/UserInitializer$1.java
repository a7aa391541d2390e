package com.quanoto.modules.boot.init;

import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.cart2.CartPreload;

/**
 * The answer of the cart sync a login starts (for the login's trigger): the account's cart on the
 * server changed, so the cart is read again.
 */
public final class UserInitializer$1 extends JsonResponseParser<Object> implements QuanotoRequestEngine.ResponseCallback<Object> {

    final String loginTrigger;

    public UserInitializer$1(String loginTrigger) {
        this.loginTrigger = loginTrigger;
    }

    @Override
    public Object onSimpleParse(String body) {
        return body;
    }

    @Override
    public void onSuccess2(Object body) {
        CartPreload.manager.onPageRefresh();
    }

    @Override
    public void onError(int code, String msg, Object extra) {
    }
}
