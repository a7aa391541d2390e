/*
 * An SDK action that ignores its JSON input and hands back the login info currently held by the
 * AppInfo singleton as the payload of an OperationResult.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AccountLoginInfoAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(1904407198);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public OperationResult doAction(JSONObject bundle) {
        return buildLoginResult();
    }

    @Override
    public String getActionName() {
        return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION.getActionName();
    }

    private OperationResult buildLoginResult() {
        // Created with a null code and an empty action name; only the payload is set, so the login
        // info is the sole meaningful part of the result.
        OperationResult result = new OperationResult(null, "");
        result.setResult(AppInfo.getInstance().getLoginInfo());
        return result;
    }
}
