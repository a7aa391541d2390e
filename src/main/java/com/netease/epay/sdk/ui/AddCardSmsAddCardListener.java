/*
 * Turns the answer to a new-code request into an SmsEvent on the default EventBus, and toasts the
 * server's description when the request failed.
 */
package com.netease.epay.sdk.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.event.SmsEvent;
import com.netease.epay.sdk.net.IOnResponseListener;

import de.greenrobot.event.EventBus;

/** The answer to a new code's request: posted as an SmsEvent; a failure is also shown. */
public class AddCardSmsAddCardListener implements IOnResponseListener {

    private final FragmentActivity activity;

    public AddCardSmsAddCardListener(FragmentActivity activity, AddCardSmsActivity page) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NewBaseResponse<Object> response) {
        if (!response.isSuccess()) {
            ToastUtil.show(activity, response.retdesc);
        }
        // Posted on success and failure alike, with the success flag and the raw result, so
        // subscribers decide what follows.
        EventBus.getDefault().post(new SmsEvent(response.isSuccess(), response.result));
    }
}
