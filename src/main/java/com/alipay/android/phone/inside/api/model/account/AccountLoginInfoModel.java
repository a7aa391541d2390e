/*
 * A request model typed to AccountLoginInfoCode results, whose operation is an
 * AccountLoginInfoBiz.
 */
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.AccountLoginInfoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountLoginInfoModel extends BaseOpenAuthModel<AccountLoginInfoCode> {
    static {
        ReportUtil.addClassCallTime(62446663);
    }

    /**
     * Each call passes this model to a new AccountLoginInfoBiz, so no operation object is reused.
     */
    @Override
    public IBizOperation<AccountLoginInfoCode> getOperaion() {
        return new com.alipay.android.phone.inside.api.biz.account.AccountLoginInfoBiz(this);
    }
}
