// Stand-in for the Alipay inside SDK's entry (the SDK is not served). The SDK runs each operation in
// the Alipay wallet app; this build reaches no wallet app, so every operation answers the failure
// the SDK gives when the wallet is missing: the operation's code for no answer, and the result text
// {"errorCode":"NOT_INSTALL"}. No payment, auth or pay code is ever made.
package com.alipay.android.phone.inside.service;

import android.content.Context;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

public class InsideOperationService {

    /** The answer's text when the wallet app can't be reached. */
    public static final String RESULT_NOT_INSTALLED = "{\"errorCode\":\"NOT_INSTALL\"}";

    private static final InsideOperationService INSTANCE = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public <T extends ResultCode> OperationResult<T> startAction(Context context, BaseModel<T> model) {
        IBizOperation<T> operation = model.getOperaion();
        T code = operation.parseResultCode(RESULT_NOT_INSTALLED, null);
        OperationResult<T> result = new OperationResult<>(code, operation.getAction().getActionName());
        result.setResult(RESULT_NOT_INSTALLED);
        return result;
    }
}
