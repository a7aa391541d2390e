/*
 * Generates a universal code. Institution type, institution code and ext infos form a generate
 * request that the operator executes with the base model's pay info. The reply's result code,
 * generated code value, ext infos and error message are copied onto a new UniversalGenCode. The
 * fields are read only when invokeTarget runs, so they can be set after getOperaion() is called.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UniCodeGenModel extends BaseOpenAuthModel<UniversalGenCode> {

    private String institutionType;
    private String institutionCode;
    private String extInfos;

    static {
        // Runs once when the class is loaded and reports it to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(-125560855);
    }

    @Override
    public IBizOperation<UniversalGenCode> getOperaion() {
        return new BizOperation<UniversalGenCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected UniversalGenCode invokeTarget() {
                // Positional request arguments follow the same type, code, ext order as the
                // capture and poll requests. The cast fails with ClassCastException if the
                // operator answers with another response type.
                InsideUniversalCodeGenerateResponse response = (InsideUniversalCodeGenerateResponse) operator
                    .execute(
                        getPayInfo(),
                        new InsideUniversalCodeGenerateRequest(getInstitutionType(),
                            getInstitutionCode(), getExtInfos()));
                // Each reply value is set onto the result individually. A field added to the
                // response shows up in UniversalGenCode only if it is copied here too.
                UniversalGenCode universalGenCode = new UniversalGenCode();
                universalGenCode.setResultCode(response.getResultCode());
                universalGenCode.setCodeValue(response.getCodeValue());
                universalGenCode.setExtInfos(response.getExtInfos());
                universalGenCode.setErrMsg(response.getErrMsg());
                return universalGenCode;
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
