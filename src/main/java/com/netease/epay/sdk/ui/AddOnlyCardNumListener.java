/*
 * Passes the card lookup's answer, unchanged, back to the number page that asked for it.
 */
package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;

/** The card lookup's answer for the add-card page (AddOnlyCardNumActivity). */
public class AddOnlyCardNumListener implements IOnResponseListener {

    private final BaseCardNumActivity page;

    public AddOnlyCardNumListener(FragmentActivity activity, BaseCardNumActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        // onCardLookup re-enables next, then either shows the failure or opens the details page
        // with the bank it found.
        page.onCardLookup(response);
    }
}
