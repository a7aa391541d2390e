/*
 * Submits the SMS code that confirms the new security phone. modifyPhone sends the code, the
 * number and the check token to the server. On success the verification screen exits with a 000000
 * event carrying the formatted number. The server code 090087 is first passed to handleFailure,
 * then activities are popped through the activity manager with the method-choice screen class as
 * the target.
 */
package com.netease.epay.sdk.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rephone.ui.ChangePhoneActivity;
import com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity;

import org.json.JSONObject;

public class VerifyPhonePresenter extends PaySchemaRedirect<VerifyPhoneActivity> {

    @Keep
    public VerifyPhonePresenter(VerifyPhoneActivity activity) {
        super(activity);
    }

    @Override
    boolean isValidArgs(String... args) {
        // Three arguments in order: SMS code, phone number, check token. buildParams reads them by
        // these positions.
        return args != null && args.length == 3;
    }

    @Override
    JSONObject buildParams(String... args) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "phoneAuthCode", args[0]);
        LogicUtil.jsonPut(params, "phoneNo", args[1]);
        LogicUtil.jsonPut(params, "checkUuid", args[2]);
        return params;
    }

    public void modifyPhone(final String... args) {
        if (isValidArgs(args)) {
            request("modify_security_phone.htm", buildParams(args), new NetCallback<Object>() {
                @Override
                public boolean parseFailureBySelf(NewBaseResponse response) {
                    if (response != null && TextUtils.equals("090087", response.retcode)) {
                        VerifyPhonePresenter.this.handleFailure(response);
                        // handleFailure runs before the stack is unwound, and returning true keeps
                        // the default failure handling from running.
                        FrameworkActivityManager.getInstance().popAndFinishAboveAndWithoutClass(ChangePhoneActivity.class);
                        return true;
                    }
                    return super.parseFailureBySelf(response);
                }

                @Override
                public void success(FragmentActivity activity, Object result) {
                    // args[1] is the raw number. formatPhoneNumber reshapes it, and buildEvent
                    // puts it in the event's obj field.
                    view.exit(buildEvent(LogicUtil.formatPhoneNumber(args[1])));
                }
            });

        }

    }

    private BaseEvent buildEvent(String phoneNo) {
        // 000000 is the same success code the entrance screen uses when it returns a phone number.
        BaseEvent event = new BaseEvent("000000", null);
        event.obj = phoneNo;
        return event;
    }
}
