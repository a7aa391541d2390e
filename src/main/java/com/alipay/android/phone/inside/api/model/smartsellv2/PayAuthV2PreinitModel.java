/*
 * Accumulates merchant auth parameters as JSON text and binds the PAYAUTH_PREINIT action to
 * PayAuthV2ResultCode parsing. addAuthParams must be called at least once before getAuthParams
 * returns anything but null.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class PayAuthV2PreinitModel extends BaseModel<PayAuthV2ResultCode> {

    // 商家传过来的参数
    private String authParams;

    static {
        ReportUtil.addClassCallTime(404690068);
    }

    public void addAuthParams(String key, String value) {
        // Starting from {} when nothing is stored means a first call such as ("k","v") yields
        // {"k":"v"} instead of failing to parse.
        if (TextUtils.isEmpty(authParams)) {
            JSONObject newJson = new JSONObject();
            this.authParams = newJson.toString();
        }

        try {
            JSONObject json = new JSONObject(authParams);
            json.put(key, value);
            this.authParams = json.toString();
        } catch (Throwable e) {
            // A failed put or parse leaves authParams as it was.
            e.printStackTrace();
        }
    }

    public String getAuthParams() {
        return authParams;
    }

    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        return new IBizOperation<PayAuthV2ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAYAUTH_PREINIT;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String result, String params) {
                // The code is parsed from params only; result is not read.
                return PayAuthV2ResultCode.parse(params);
            }
        };
    }


}
