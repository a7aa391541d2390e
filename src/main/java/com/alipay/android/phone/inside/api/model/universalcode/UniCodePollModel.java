/*
 * Polls the state of a universal code. The code value, institution type, institution code and ext
 * infos are wrapped into a poll request and run through the operator with the base model's pay
 * info. The reply's result code, member code, user id, mobile, data token, ext infos and error
 * message are copied onto a new UniversalPollCode. This model gives back the most fields of the
 * four universal-code models, so a change to the poll response usually needs a matching setter
 * call here. Fields are read at invocation time through the getters.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UniCodePollModel extends BaseOpenAuthModel<UniversalPollCode> {

    private String codeValue;
    private String institutionType;
    private String institutionCode;
    private String extInfos;

    static {
        // Static initializer that runs once at class load and reports the class to ReportUtil with
        // a fixed id.
        ReportUtil.addClassCallTime(645017210);
    }

    @Override
    public IBizOperation<UniversalPollCode> getOperaion() {
        return new BizOperation<UniversalPollCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected UniversalPollCode invokeTarget() {
                // The code value comes first, ahead of the institution fields and ext infos, which
                // keep the same order as in the generate and capture requests. The operator must
                // return an InsideUniversalCodePollResponse, or the cast throws.
                InsideUniversalCodePollResponse response = (InsideUniversalCodePollResponse) operator
                    .execute(
                        getPayInfo(),
                        new InsideUniversalCodePollRequest(getCodeValue(), getInstitutionType(),
                            getInstitutionCode(), getExtInfos()));
                // Seven reply values are copied one by one. Leaving a line out would leave that
                // field at whatever default UniversalPollCode gives it.
                UniversalPollCode universalPollCode = new UniversalPollCode();
                universalPollCode.setResultCode(response.getResultCode());
                universalPollCode.setMemberCode(response.getMemberCode());
                universalPollCode.setUserId(response.getUserId());
                universalPollCode.setMobile(response.getMobile());
                universalPollCode.setDataToken(response.getDataToken());
                universalPollCode.setExtInfos(response.getExtInfos());
                universalPollCode.setErrMsg(response.getErrMsg());
                return universalPollCode;
            }
        };
    }

    public String getCodeValue() {
        return codeValue;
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

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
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
