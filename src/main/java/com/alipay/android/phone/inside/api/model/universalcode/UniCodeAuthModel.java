/*
 * Runs a universal-code authorization. It sends order info, ISV id and auth type inherited from
 * BaseOpenAuthModel, together with this model's auth business data, institution type, institution
 * code and data token, as one request through the operator. The reply's result code, auth code,
 * error message and ext infos are copied one by one onto a new UniversalAuthCode, which is
 * returned. The request constructor takes seven positional strings, so their order in the call
 * must match the constructor's parameter order exactly. Swapping two would send the wrong values
 * without a compile error.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UniCodeAuthModel extends BaseOpenAuthModel<UniversalAuthCode> {

    private String authBizData;
    private String institutionType;
    private String institutionCode;
    private String dataToken;

    static {
        // Runs once on class load and reports the class to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(-2045431247);
    }

    @Override
    public IBizOperation<UniversalAuthCode> getOperaion() {
        return new BizOperation<UniversalAuthCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected UniversalAuthCode invokeTarget() {
                // The three leading arguments come from the base model; the last four come from
                // this class's fields. The cast requires an InsideUniversalCodeAuthResponse.
                InsideUniversalCodeAuthResponse response = (InsideUniversalCodeAuthResponse) operator
                    .execute(
                        getPayInfo(),
                        new InsideUniversalCodeAuthRequest(getOrderInfo(), getIsvId(),
                            getAuthType(), getAuthBizData(), getInstitutionType(),
                            getInstitutionCode(), getDataToken()));
                // The result is filled through setters rather than a constructor. Any reply field
                // not copied here is not visible to the caller.
                UniversalAuthCode universalAuthCode = new UniversalAuthCode();
                universalAuthCode.setResultCode(response.getResultCode());
                universalAuthCode.setAuthCode(response.getAuthCode());
                universalAuthCode.setErrMsg(response.getErrMsg());
                universalAuthCode.setExtInfos(response.getExtInfos());
                return universalAuthCode;
            }
        };
    }

    public String getAuthBizData() {
        return authBizData;
    }

    public String getDataToken() {
        return dataToken;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

    public void setDataToken(String dataToken) {
        this.dataToken = dataToken;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }
}
