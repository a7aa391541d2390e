/*
 * Base for the SMS-step presenters: it holds the host fragment, its activity, and the order data
 * from the fragment's arguments. getExDatasBeforeView reads those values from a bundle, and
 * saveExData writes them back under the same keys, so they survive recreation of the fragment.
 * Subclasses supply clickDone, initViews and onDestroy, and may override deal to handle events.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.klvc.card.model.AddCardInfoPay;

public abstract class AddCard3SmsBasePresenter implements SendSmsButton.ISendSmsListener {
    AddCard3Fragment host;
    SdkActivity activity;

    public String phone;
    public String quickPayId;
    public String chargeId;
    public AddCardInfoPay.Amount payOrderAmount;
    public String attach;
    public String reSendSmsJsonString;

    /**
     * The fragment builds this in onCreate, when it is attached. A host that is not an SdkActivity
     * makes the cast throw ClassCastException.
     */
    public AddCard3SmsBasePresenter(AddCard3Fragment host){
        this.host = host;
        this.activity = (SdkActivity)host.getActivity();
    }

    public abstract void onDestroy();

    /**
     * The default ignores every event.
     */
    public void deal(BaseEvent event){}

    public abstract void clickDone(String smsCodeInput);

    public abstract void initViews();

    /**
     * A null bundle leaves every field unchanged, and a missing key sets its field to null.
     */
    public void getExDatasBeforeView(Bundle bundle){
        if (bundle!=null) {
            phone = bundle.getString("addcard_phone");
            quickPayId = bundle.getString("addcard_quickPayId");
            chargeId = bundle.getString("addcard_chargeId");
            attach = bundle.getString("addcard_sms_attach");
            payOrderAmount = bundle.getParcelable("pay_order_amount");
            reSendSmsJsonString = bundle.getString(AddCard3Fragment.KEY_RESEND_SMS_JSON);
        }
    }

    /**
     * The keys mirror getExDatasBeforeView, so the values written here load back into the same
     * fields.
     */
    public void saveExData(Bundle bundle) {
        if (bundle!=null) {
            bundle.putString("addcard_phone", phone);
            bundle.putString("addcard_quickPayId", quickPayId);
            bundle.putString("addcard_chargeId", chargeId);
            bundle.putString("addcard_sms_attach", attach);
            bundle.putParcelable("pay_order_amount", payOrderAmount);
            bundle.putString(AddCard3Fragment.KEY_RESEND_SMS_JSON, reSendSmsJsonString);
        }
    }

}
