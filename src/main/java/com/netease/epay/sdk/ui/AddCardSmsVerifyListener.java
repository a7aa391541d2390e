package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.PayRequest;
import com.netease.epay.sdk.util.PayFlowUtils;
import com.netease.epay.sdk.util.SdkUiUtils;

/**
 * The SMS code's answer: the card is bound; with an order to pay, it is paid with the card (the page's
 * payListener hears of it), else the business ends done. A refused code is shown and cleared.
 */
public class AddCardSmsVerifyListener implements IOnResponseListener {

    private final AddCardSmsActivity page;

    public AddCardSmsVerifyListener(FragmentActivity activity, AddCardSmsActivity page) {
        this.page = page;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        page.dismissLoading();
        if (!response.isSuccess()) {
            ToastUtil.show(page, response.retdesc);
            page.smsCodeInput.setText("");
            return;
        }
        if (SdkData.orderInfo == null) {
            SdkUiUtils.exitSdk(page, SdkUiUtils.getResultCode(EpayHelper.bizType, true));
            return;
        }
        page.request = new PayRequest(page, true);
        page.request.addParam("quickPayId", page.quickPayId);
        page.request.addParam("chargeId", page.chargeId);
        page.request.addParam("attach", page.attach);
        page.request.startRequest(PayFlowUtils.URL_PAY, page.payListener);
    }
}
