/*
 * Holds an mcBindAlipayUid string and turns the outcome of the inherited task into an
 * OAuthAccountUniformityCode. The task runs only when the returned operation's execute is called,
 * not when getOperaion is. Its result's scheme is read as a decimal number.
 */
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.OAuthAccountUniformityCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OAuthAccountUniformityModel extends BaseOpenAuthModel<OAuthAccountUniformityCode> {
    private String          mcBindAlipayUid;

    static {
        ReportUtil.addClassCallTime(-680994943);
    }

    public String getMcBindAlipayUid() {
        return mcBindAlipayUid;
    }

    public void setMcBindAlipayUid(String mcBindAlipayUid) {
        this.mcBindAlipayUid = mcBindAlipayUid;
    }

    @Override
    public IBizOperation<OAuthAccountUniformityCode> getOperaion() {
        return new IBizOperation<OAuthAccountUniformityCode>() {
            @Override
            public OAuthAccountUniformityCode execute() {
                // For a scheme of "1000", parseInt gives 1000 and valueOf maps that number; a null
                // or non-numeric scheme makes parseInt throw NumberFormatException out of execute.
                return OAuthAccountUniformityCode
                    .valueOf(Integer.parseInt(getTask().execute().getScheme()));
            }
        };
    }

}
