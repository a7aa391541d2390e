// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The "can't get the code?" link under an SMS code input. Which help it offers on a tap is the
 * subclass's (KLSmsErrorTextView); this one offers none.
 */
public class SmsErrorTextView extends TextView implements View.OnClickListener {

    public SmsErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Which kind of help a tap offers (the subclass's types). */
    public void setNoSmsType(int type) {
    }

    /** The phone the code was sent to. */
    public void setPhoneNum(String phoneNum) {
    }

    /** Whether the bank, not the wallet, sent the code (the help then names the bank). */
    public void setIsBankSend(boolean isBankSend) {
        this.isBankSend = isBankSend;
    }

    protected boolean isBankSend;

    @Override
    public void onClick(View v) {
    }
}
