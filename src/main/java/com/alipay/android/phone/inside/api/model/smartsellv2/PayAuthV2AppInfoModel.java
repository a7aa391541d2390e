/*
 * Holds merchant auth parameters as one JSON object string and pairs the PAYAUTH_APPINFO action
 * with PayAuthV2ResultCode parsing. Pairs go in through addAuthParams and come out as text through
 * getAuthParams.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class PayAuthV2AppInfoModel extends BaseModel<PayAuthV2ResultCode> {

    // 商家传过来的参数
    private String authParams;

    static {
        ReportUtil.addClassCallTime(-900985384);
    }

    /**
     * Each call re-parses the stored text, puts the pair and writes it back, so a repeated key
     * replaces its value: ("a","1") then ("a","2") leaves {"a":"2"}.
     */
    public void addAuthParams(String key, String value) {
        // Null or empty text is first set to {} so the parse below has an object to start from.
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
     * Null until the first addAuthParams call.
     */
    public String getAuthParams() {
        return authParams;
    }
    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        return new IBizOperation<PayAuthV2ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.PAYAUTH_APPINFO;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String result, String params) {
                return PayAuthV2ResultCode.parse(params);
            }
        };
    }


}
