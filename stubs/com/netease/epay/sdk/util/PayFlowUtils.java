// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.PayRequest;

import de.greenrobot.event.EventBus;

/**
 * The pay flow around the add-card pages: paying with the card just added (its answer: "succ_pay_paying" on
 * the EventBus, else the business ends unpaid with the server's code), the end of a payment, giving up the card.
 */
public final class PayFlowUtils {

    /** The payment with a card (the server's path in the pattern of the wallet's "sign_pay.htm"). */
    public static final String URL_PAY = "pay.htm";

    private PayFlowUtils() {
    }

    public static void startPaying(final FragmentActivity activity, String payBankInfo) {
        PayRequest request = new PayRequest(activity, true);
        request.addParam("payBankInfo", payBankInfo);
        request.startRequest(URL_PAY, new IOnResponseListener() {
            @Override
            public void onResponse(NewBaseResponse<Object> response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post("succ_pay_paying");
                } else {
                    SdkUiUtils.exitSdk(activity, 12, response.retcode, response.retdesc);
                }
            }
        });
    }

    /** The payment went through: the business ends done. */
    public static void finishPaying(Activity activity) {
        SdkUiUtils.exitSdk(activity, 11);
    }

    /** The card is given up: the add-card page closes. */
    public static void cancelAddCard(Activity activity) {
        activity.finish();
    }
}
