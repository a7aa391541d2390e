// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

/**
 * The SMS page's code button. The page before has sent the first code, unless its intent says
 * "epaysdk_it_addcard_need_send_sms": then the button asks for one at once. A tap asks for a new code
 * through the page (SendSmsCallback.requestAddCard).
 */
public class SmsSendPresenter {

    /** Whether the account already has a short password (sent with a new code's request). */
    public final boolean shortPwdSet;
    private final boolean needSendSms;

    public SmsSendPresenter(Intent intent) {
        needSendSms = intent.getBooleanExtra("epaysdk_it_addcard_need_send_sms", false);
        shortPwdSet = intent.getBooleanExtra("epaysdk_it_addcard_short_pwd_set", false);
    }

    public boolean needSendSms() {
        return needSendSms;
    }

    public void init(FragmentManager fragmentManager, SendSmsButton button, final SendSmsCallback callback) {
        button.setListener(new SendSmsButton.ISendSmsListener() {
            @Override
            public void sendSms() {
                callback.requestAddCard();
            }
        });
        button.sendSms(needSendSms);
    }

    /** A new code was sent: the countdown starts over. */
    public void onSmsResult(SendSmsButton button, Object result) {
        button.sendSms(false);
    }

    public void destroy() {
    }
}
