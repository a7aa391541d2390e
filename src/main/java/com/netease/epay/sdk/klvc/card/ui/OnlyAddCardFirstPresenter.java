/*
 * Supplies the first add-card step with the base request JSON built by
 * AddCardController.getJsonForCard instead of the superclass default.
 */
package com.netease.epay.sdk.klvc.card.ui;

import com.netease.epay.sdk.klvc.xcard.AddCardController;

import org.json.JSONObject;

public class OnlyAddCardFirstPresenter extends AddCardFirstPresenter {
    public OnlyAddCardFirstPresenter(AddCard1Fragment host) {
        super(host);
    }

    @Override
    protected JSONObject createBaseRequestJson() {
        return AddCardController.getJsonForCard().build();
    }
}
