package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.SdkUiUtils;

/** The payment with the card just bound: paid, the result follows (returnPayResult); else it ends unpaid. */
public class AddCardSmsPayListener implements IOnResponseListener {

    private final AddCardSmsActivity page;

    public AddCardSmsPayListener(FragmentActivity activity, AddCardSmsActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        if (response.isSuccess()) {
            page.returnPayResult();
        } else {
            SdkUiUtils.exitSdk(page, 12, response.retcode, response.retdesc);
        }
    }
}
