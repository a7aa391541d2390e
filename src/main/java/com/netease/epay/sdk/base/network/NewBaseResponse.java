/*
 * Generic response envelope filled by Gson. The server's operationResp and detailMsg become the
 * return code and description, result holds the typed payload, and the risk challenge is read from
 * either newRiskChallengeType or challengeError. Locally built errors come from the constructors,
 * and isSuccess accepts only code "000000".
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.model.RiskChallengeType;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.ErrorCode;

import java.util.List;

public class NewBaseResponse<T> {

    @SerializedName("operationResp")
    public String retcode;
    @SerializedName("detailMsg")
    public String retdesc;
    @SerializedName("suggestActions")
    public List<SuggestAction> suggestActions;
    public T result;
    @SerializedName(value = "newRiskChallengeType", alternate = "challengeError")
    public RiskChallengeType riskType;
    @SerializedName("flagAuthCodeEffective")
    public Boolean flagAuthCodeEffective;
    @SerializedName("extraH5Data")
    public String extraH5Data;


    public NewBaseResponse() {
    }

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }

    public NewBaseResponse(ErrorCode.CUSTOM_CODE code) {
        this.retcode = code.getCode();
        this.retdesc = code.getMsg();
    }

    public boolean isSuccess() {
        return TextUtils.equals("000000", retcode);
    }

    @Override
    public String toString() {
        // Joins code and description with "&", e.g. "000000&ok", or "null&null" when neither is
        // set.
        return retcode + "&" + retdesc;
    }
}
