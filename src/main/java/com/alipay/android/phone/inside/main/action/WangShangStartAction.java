/*
 * Passes the request JSON unchanged to the service registered as "GENERAL_H5BIZ_PLUGIN_START" and
 * converts the returned Bundle into an OperationResult. No input is checked here; the service
 * reports bad parameters as "PARAMS_ERROR", which becomes PARAMS_ILLEGAL. Failures are recorded
 * through the exception logger, and no throwable leaves startAction.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class WangShangStartAction implements SdkAction {
    static {
        ReportUtil.addClassCallTime(974974964);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        return ActionEnum.WANG_SHANG_START_ACTION.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject input) {
        // The default is FAILED, which stands if the service call throws before a code is read.
        OperationResult<WangShangOperationCode> result = new OperationResult<>(WangShangOperationCode.FAILED, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startService("GENERAL_H5BIZ_PLUGIN_START", input);
            String code = resultBundle.getString("code");
            // The payload is read from the "result" key of the Bundle.
            String resultValue = resultBundle.getString("result");
            if (TextUtils.equals(code, "SUCCESS")) {
                result.setCode(WangShangOperationCode.SUCCESS);
            } else if (TextUtils.equals(code, "PARAMS_ERROR")) {
                result.setCode(WangShangOperationCode.PARAMS_ILLEGAL);
            } else {
                result.setCode(WangShangOperationCode.FAILED);
            }
            // Set on every path that reaches it, including PARAMS_ILLEGAL and FAILED, so callers
            // may receive the service's payload alongside an error code.
            result.setResult(resultValue);

        } catch (Throwable e) {
            // A null Bundle, a failed cast or a service error all end here.
            result.setCode(WangShangOperationCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("main", "WangShangStartActionEx", e);
        }
        return result;
    }
}
