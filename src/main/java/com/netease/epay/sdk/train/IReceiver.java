/*
 * Receives a Train's outcome: success gets the response data, fall may claim failures, and arrive
 * is told each response URL.
 */
package com.netease.epay.sdk.train;

import com.netease.epay.sdk.base.network.NewBaseResponse;

public abstract class IReceiver<T> {
    public static final String FLAG_PSW_FIND_BACK_RETURN_SUCC = "password_find_back_return_success";
    public static final String FLAG_PSW_RE_INPUT = "password_error_re_input_clicked";
    public enum OtherCase{
        PWD_ERROR_RE_INPUT, PWD_FIND_BACK_SUCC
    }
    protected abstract void success(T data);

    /**
     * @return true == consumed, cannot be deal by sdk core
     */
    protected boolean fall(NewBaseResponse response, OtherCase oc) {
        // The default false leaves the failure to the SDK's own handling.
        return false;
    }

    public void arrive(String url){

    }
}
