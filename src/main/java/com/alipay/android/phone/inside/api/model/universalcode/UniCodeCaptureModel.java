/*
 * Runs a universal-code capture. Institution type, institution code and ext infos are wrapped into
 * a capture request and executed with the base model's pay info. Only the reply's result code and
 * error message are copied into the returned UniversalCaptureCode. Fields are read through the
 * getters when invokeTarget runs, so later setter calls before invocation still apply.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UniCodeCaptureModel extends BaseOpenAuthModel<UniversalCaptureCode> {

    private String institutionType;
    private String institutionCode;
    private String extInfos;

    static {
        // Static initializer that runs once at class load and reports the class to ReportUtil with
        // a fixed id.
        ReportUtil.addClassCallTime(-965226061);
    }

    @Override
    public IBizOperation<UniversalCaptureCode> getOperaion() {
        return new BizOperation<UniversalCaptureCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected UniversalCaptureCode invokeTarget() {
                // The request takes three positional strings: institution type, institution code,
                // then ext infos. Keep that order in step with the constructor. The operator must
                // return an InsideUniversalCodeCaptureResponse, or the cast throws.
                InsideUniversalCodeCaptureResponse response = (InsideUniversalCodeCaptureResponse) operator
                    .execute(
                        getPayInfo(),
                        new InsideUniversalCodeCaptureRequest(getInstitutionType(),
                            getInstitutionCode(), getExtInfos()));
                // Unlike the generate and poll results, nothing beyond the code and error message
                // is carried back, so ext infos sent in are not returned.
                UniversalCaptureCode universalCaptureCode = new UniversalCaptureCode();
                universalCaptureCode.setResultCode(response.getResultCode());
                universalCaptureCode.setErrMsg(response.getErrMsg());
                return universalCaptureCode;
            }
        };
    }

    public String getExtInfos() {
        return extInfos;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }
}
