// Stand-in for the Alipay inside SDK's operation of a model (the SDK is not served): the action to
// run and how the answer's code string is read.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.ResultCode;

public interface IBizOperation<T extends ResultCode> {

    ActionEnum getAction();

    /** result: the answer's text; params: its code value. */
    T parseResultCode(String result, String params);
}
