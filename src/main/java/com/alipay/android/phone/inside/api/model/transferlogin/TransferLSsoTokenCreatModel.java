/*
 * Creates an SSO token for a transfer login. The url, type and phone token are packed into one
 * request, while ext travels as a separate operator argument beside the pay info. The reply
 * supplies a result code, a target URL and a message, which are passed, in that order, to the
 * SsoTokenCreatCode constructor. All fields are read through the getters at invocation time, so
 * they can be set at any point before the operation runs.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TransferLSsoTokenCreatModel extends BaseModel<SsoTokenCreatCode> {

    private String url;
    private String type;
    private String phoneToken;
    private String ext;

    static {
        // Static initializer that reports the class to ReportUtil once, at class load, with a
        // fixed id.
        ReportUtil.addClassCallTime(1144190660);
    }

    @Override
    public IBizOperation<SsoTokenCreatCode> getOperaion() {
        return new BizOperation<SsoTokenCreatCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected SsoTokenCreatCode invokeTarget() {
                // Ext stays outside the request; only url, type and phoneToken go into
                // InsideTransferSsoTokenRequest, in that constructor order. A reply of another
                // type throws ClassCastException at this cast.
                InsideTransferSsoTokenResponse response = (InsideTransferSsoTokenResponse) operator
                    .execute(
                        getPayInfo(),
                        getExt(),
                        new InsideTransferSsoTokenRequest(getUrl(), getType(), getPhoneToken()));
                // Unlike the other result codes here, this one also carries the target URL from
                // the reply.
                return new SsoTokenCreatCode(response.getResultCode(), response.getTargetUrl(),
                    response.getMsg());
            }
        };
    }

    public String getExt() {
        return ext;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
