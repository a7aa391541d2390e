package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;

/** The answer to the card's details (the bank's SMS code sent, or not) for AddOnlyCardSecondActivity. */
public class AddOnlyCardSecondListener implements IOnResponseListener {

    private final BaseCardActivity page;

    public AddOnlyCardSecondListener(FragmentActivity activity, BaseCardActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        page.onCardInfoSent(response);
    }
}
