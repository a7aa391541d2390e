/*
 * Callbacks that report whether an SMS code request succeeded; a failure carries an error code, a
 * message and the phone pre-check result.
 */
package com.quanoto.modules.account.bind.taobao.view;

import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.brick.base.mvp.BaseRxView;

public interface IFetchCodeView extends BaseRxView {
    void onFetchSmsCodeSuccess();

    void onFetchSmsCodeFailed(int errorCode, String errorMsg, PhonePreCheckResult checkResult);
}
