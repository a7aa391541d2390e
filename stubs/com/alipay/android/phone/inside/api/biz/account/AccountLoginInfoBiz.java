// Stand-in for the Alipay inside SDK's operation behind AccountLoginInfoModel (the SDK is not served): the
// action ACCOUNT_LOGIN_INFO_ACTION that the SDK runs, and the answer's code built from its code value (the
// code class has no constants).
package com.alipay.android.phone.inside.api.biz.account;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.AccountLoginInfoCode;

public class AccountLoginInfoBiz implements IBizOperation<AccountLoginInfoCode> {

    public AccountLoginInfoBiz(BaseModel<AccountLoginInfoCode> model) {
        // The SDK reads the model's fields when it runs the action; nothing runs it here.
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION;
    }

    @Override
    public AccountLoginInfoCode parseResultCode(String result, String params) {
        return new AccountLoginInfoCode(params);
    }
}
