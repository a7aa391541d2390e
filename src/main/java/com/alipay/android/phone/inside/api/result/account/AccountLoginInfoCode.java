/*
 * Result code for account login info with no constants or parse method of its own. Both
 * constructors hand the value, and optionally a memo, to ResultCode.
 */
package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountLoginInfoCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(1243265659);
    }

    public AccountLoginInfoCode(String value) {
        super(value);
    }

    public AccountLoginInfoCode(String value, String memo) {
        super(value, memo);
    }
}
