package com.quanoto.modules.cart;

import app.ultron.presenter.ComponentPresenter;

import java.util.HashMap;

public class CartTrackParams {

    /**
     * Returns the tracking parameters held by the shared ComponentPresenter instance.
     */
    public static HashMap<String, String> getTrackParams() {
        return ComponentPresenter.instance.getTrackParams();
    }
}
