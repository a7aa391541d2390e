// Stand-in for the Alipay account SDK's sign-in outcome contract (the SDK is not served): what a host
// hands the sign-in core to be told how a sign-in ended.
package com.alipay.user.mobile.login;

import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public interface OnLoginCaller {
    boolean isSaveHistory();

    void postFinishLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller);

    void cancelLogin(AbsNotifyFinishCaller absCaller);

    void failLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller);

    void filterLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller);
}
