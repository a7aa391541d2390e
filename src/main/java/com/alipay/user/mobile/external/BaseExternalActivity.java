/*
 * Gives subclasses of BaseLoginActivity fixed answers for the account hooks: the account, password
 * and shown-account getters return an empty string rather than null, and the clear, new-account
 * and setAppId hooks do nothing.
 */
package com.alipay.user.mobile.external;

import com.alipay.user.mobile.login.ui.BaseLoginActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The Class BaseExternalActivity.
 */
public class BaseExternalActivity extends BaseLoginActivity {

    static {
        ReportUtil.addClassCallTime(-1471669969);
    }

    @Override
    public String getLoginAccount() {
        return "";
    }

    @Override
    public String getLoginPassword() {
        return "";
    }

    @Override
    public String getShownAccount() {
        return "";
    }

    @Override
    public void clearAccount() {

    }

    @Override
    public void clearPassword() {

    }

    @Override
    public void onNewAccount(String loginId, int maskLevel) {

    }

    @Override
    public void setAppId() {

    }

}
