/*
 * Holds the four string inputs of a token trust login request, each null until its setter runs.
 * getOperaion hands this model object to a new AlipayTokenTrustLoginOperation, so callers set the
 * fields before asking for the operation.
 */
package com.alipay.android.phone.inside.api.model.alipaytokentrustlogin;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayTokenTrustLoginModel extends BaseOpenAuthModel<AlipayTokenTrustLoginCode> {

    /**
     * No setter validates its input, so empty or null strings are stored as given.
     */
    private String alipayUid;

    private String openAuthFrom;

    private String openAuthToken;

    private String openAuthUserId;

    static {
        // Runs once when the class is initialized and passes this class's fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(2079527534);
    }

    public String getAlipayUid() {
        return alipayUid;
    }

    public String getOpenAuthFrom() {
        return openAuthFrom;
    }

    public String getOpenAuthToken() {
        return openAuthToken;
    }

    public String getOpenAuthUserId() {
        return openAuthUserId;
    }

    /**
     * Builds a new operation on every call and caches none, so two calls return two distinct
     * operation objects over the same model.
     */
    @Override
    public IBizOperation<AlipayTokenTrustLoginCode> getOperaion() {
        return new AlipayTokenTrustLoginOperation(this);
    }

    public void setAlipayUid(String alipayUid) {
        this.alipayUid = alipayUid;
    }

    public void setOpenAuthFrom(String openAuthFrom) {
        this.openAuthFrom = openAuthFrom;
    }

    public void setOpenAuthToken(String openAuthToken) {
        this.openAuthToken = openAuthToken;
    }

    public void setOpenAuthUserId(String openAuthUserId) {
        this.openAuthUserId = openAuthUserId;
    }
}
