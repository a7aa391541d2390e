/*
 * Request model for revoking pay-code authorization. It holds the current user's phone number and
 * hands the action and result parsing to PayCodeUnAuthOp instead of an inline anonymous operation.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PayCodeUnAuthOp;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeUnAuthModel extends BaseOpenAuthModel<PayCodeUnAuthCode> {
    private String currentUserPhoneNo;

    static {
        ReportUtil.addClassCallTime(-92520407);
    }

    public String getCurrentUserPhoneNo() {
        return this.currentUserPhoneNo;
    }

    /**
     * A new PayCodeUnAuthOp is made on each call. The op holds no state, so any instance behaves
     * the same.
     */
    public IBizOperation<PayCodeUnAuthCode> getOperaion() {
        return new PayCodeUnAuthOp();
    }

    public void setCurrentUserPhoneNo(String currentUserPhoneNo) {
        this.currentUserPhoneNo = currentUserPhoneNo;
    }
}
