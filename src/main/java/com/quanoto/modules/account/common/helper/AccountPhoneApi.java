package com.quanoto.modules.account.common.helper;

import com.quanoto.modules.account.Utils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.HashMap;

/**
 * The phone checks of the account forms.
 */
public class AccountPhoneApi {

    /**
     * Checks the phone before an SMS code is asked for it; the server's failure code tells why it
     * can't be used (the forms go on for the codes that only say the phone has an account).
     */
    public static void checkPhone(String phone, final RequestCallbacks.RequestCallback2<Object> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        Utils.request("/gw/app/account/phone/check", body, Object.class,
                new QuanotoRequestEngine.ResponseCallback<Object>() {
                    @Override
                    public void onError(int code, String message, Object returnObj) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onSuccess2(Object data) {
                        callback.onSuccess(data);
                    }
                });
    }
}
