package com.quanoto.base.service;

import android.content.Context;

import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.risk.SendMessageEntity;

import account.BaseView;
import io.reactivex.Observable;

/**
 * The SMS check of a risk decision: a dialog for the code sent to a phone.
 */
public interface PhoneVerifyService extends BaseView {

    /** What the user confirmed: the dialog, the typed code and the id of the message that carried it. */
    interface OnCodeConfirmed {
        void onConfirm(CommonDialog dialog, String code, String msgId);
    }

    /**
     * A dialog, not yet shown, for the code that sendSms sends to mobile once it is subscribed;
     * confirming hands the code on.
     */
    CommonDialog createVerifyDialog(Context context, String mobile, Observable<SendMessageEntity> sendSms,
                                    OnCodeConfirmed callback);
}
