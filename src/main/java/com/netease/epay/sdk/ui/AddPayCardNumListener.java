/*
 * Hands the pay flow's card lookup answer back to the number page that sent the lookup.
 */
package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;

/** The card lookup's answer for the pay flow's add-card page (AddPayCardNumberActivity). */
public class AddPayCardNumListener implements IOnResponseListener {

    private final BaseCardNumActivity page;

    public AddPayCardNumListener(FragmentActivity activity, BaseCardNumActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        // onCardLookup re-enables next, then either toasts the failure or opens the details page
        // for the bank it found.
        page.onCardLookup(response);
    }
}
