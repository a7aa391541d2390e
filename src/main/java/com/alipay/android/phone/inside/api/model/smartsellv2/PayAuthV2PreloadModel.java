/*
 * Builds merchant auth parameters into a JSON object string and pairs the PAYAUTH_PRELOAD action
 * with PayAuthV2ResultCode parsing. This is the same action the smartsell PayAuthPreloadModel
 * uses, but with a different result type.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class PayAuthV2PreloadModel extends BaseModel<PayAuthV2ResultCode>{
    // 商家传过来的参数
    private String authParams;

    static {
        ReportUtil.addClassCallTime(2051943038);
    }

    /**
     * Works on a serialized copy: the stored text is parsed, the pair is put and the result is
     * written back, so keys added earlier survive and a repeated key takes the newest value.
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

    /**
     * Returns null if no pair was ever added.
     */
    public String getAuthParams() {
        return authParams;
    }

    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        return new IBizOperation<PayAuthV2ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAYAUTH_PRELOAD;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String result, String params) {
                return PayAuthV2ResultCode.parse(params);
            }
        };
    }


}
