package com.quanoto.modules.cart;

import app.ultron.presenter.ComponentPresenter;

import java.util.HashMap;

public class CartTrackParams {

    /**
     * Returns the request params the ultron ComponentPresenter gives its gateway calls (origin type).
     */
    public static HashMap<String, String> getTrackParams() {
        return ComponentPresenter.helpers.createOriginHeaders();
    }
}
