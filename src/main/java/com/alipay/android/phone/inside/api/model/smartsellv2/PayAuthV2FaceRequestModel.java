/*
 * Gathers merchant auth parameters into a JSON object string and ties the PAYAUTH_FACEREQUEST
 * action to PayAuthV2ResultCode parsing; the operation returned by getOperaion does not read that
 * string.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class PayAuthV2FaceRequestModel extends BaseModel<PayAuthV2ResultCode>{

    // 商家传过来的参数
    private String authParams;

    static {
        ReportUtil.addClassCallTime(321647029);
    }

    /**
     * Key and value are merged into the stored JSON by parsing it, putting the pair and
     * serializing again, so an existing key is overwritten rather than duplicated.
     */
    public void addAuthParams(String key, String value) {
        if (TextUtils.isEmpty(authParams)) {
            JSONObject newJson = new JSONObject();
            this.authParams = newJson.toString();
        }

        try {
            JSONObject json = new JSONObject(authParams);
            json.put(key, value);
            this.authParams = json.toString();
        } catch (Throwable e) {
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
                return ActionEnum.PAYAUTH_FACEREQUEST;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String result, String params) {
                return PayAuthV2ResultCode.parse(params);
            }
        };
    }


}
